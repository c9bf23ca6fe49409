/*
 * Drives an on-screen KeyboardView that lives in the activity layout, or in the layout of the
 * activity's grandparent. It switches among letter, symbol, sign, digit, ID-number and amount
 * pages according to keyboardType. The EditText constructor uses keyListener, which writes a mask
 * dot or the real character into the EditText and mirrors real characters into inputBuffer. The
 * WebView constructor uses valueKeyListener, which builds inputValue in memory and hands it to a
 * JavaScript callback when clear or OK is tapped. Showing and hiding run on the UI thread with
 * fade animations.
 */
package com.unionpay.hkapp.widget;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.utils.SysClientJsImpl;
import com.unionpay.hkapp.utils.StringUtils;
import com.unionpay.hkapp.utils.Md5Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 安全键盘绘制与交互实现
 */
public class SecureKeyboard {
    /**
     * isDigit and isLetter match with indexOf on these strings, so any contiguous run such as "34"
     * or "abc" also counts.
     */
    private final static String numberStr = "0123456789";
    private final static String letterStr = "abcdefghijklmnopqrstuvwxyz";

    private Activity activity;
    private EditText inputEditText;
    /**
     * Upper bound on inputValue in valueKeyListener; openWithInput replaces it. It does not limit
     * the EditText path.
     */
    private int maxLength = 16;

    /**
     * True while the qwerty letter keys carry uppercase labels and codes; toggleShift flips it
     * together with the keys.
     */
    public boolean shifted = false;

    /**
     * 键盘类型
     * <ul>
     * <li>3: sign键盘</li>
     * <li>4 / 999: 纯数字键盘</li>
     * <li>5: 身份证号键盘</li>
     * <li>888: 金额键盘</li>
     * <li>2 / 999: 输入值经Md5Utils处理后回调js</li>
     * </ul>
     */
    private int keyboardType = 1;
    /**
     * 数字随机乱序
     */
    private boolean randomDigits;
    /**
     * 安全键盘main
     */
    private KeyboardView keyboardView;
    private Keyboard qwertyKeyboard;
    private Keyboard symbolsKeyboard;
    private Keyboard signKeyboard;
    private Keyboard numberKeyboard;
    private Keyboard idNumberKeyboard;
    /**
     * Only the WebView constructor creates moneyKeyboard.
     */
    private Keyboard moneyKeyboard;

    /**
     * When true, the EditText shows "•" for each key while the real character is kept only in
     * inputBuffer.
     */
    private boolean maskInput = true;

    RelativeLayout titleLayout;
    Button clearButton;
    Button okButton;

    private String jsCallback;
    private WebView webView;
    /**
     * Real characters typed on the EditText path, capped at 12. getInputBuffer reads it and
     * appendInput replaces it.
     */
    private StringBuilder inputBuffer = new StringBuilder();
    /**
     * Value typed on the WebView path. It stays null until openWithInput sets it, and
     * valueKeyListener calls length() on it.
     */
    private String inputValue;

    private int resultCode;

    public SecureKeyboard(Activity activity,EditText editText, boolean randomDigits, int keyboardType) {
        this.activity = activity;
        this.inputEditText = editText;
        this.randomDigits = randomDigits;
        qwertyKeyboard = new Keyboard(this.activity, R.xml.qwerty);
        symbolsKeyboard = new Keyboard(this.activity, R.xml.symbols);
        signKeyboard = new Keyboard(this.activity,R.xml.sign);
        idNumberKeyboard = new Keyboard(this.activity,R.xml.idnumber_xml);
        numberKeyboard = new Keyboard(this.activity,R.xml.onlynumber_xml);
        // When the activity has a parent that itself has a parent, the keyboard views are looked
        // up in that outer activity; otherwise they come from this activity.
        if(activity.getParent() == null || activity.getParent().getParent() == null){
            keyboardView = activity.findViewById(R.id.keyboard_view);
            titleLayout = activity.findViewById(R.id.relativeLayoutBoardTitle);
            clearButton = activity.findViewById(R.id.left_clear_btn);
            okButton = activity.findViewById(R.id.ritht_ok_btn);
        }else{
            keyboardView = activity.getParent().getParent().findViewById(R.id.keyboard_view);
            titleLayout = activity.getParent().getParent().findViewById(R.id.relativeLayoutBoardTitle);
            clearButton = activity.getParent().getParent().findViewById(R.id.left_clear_btn);
            okButton = activity.getParent().getParent().findViewById(R.id.ritht_ok_btn);
        }
        this.keyboardType = keyboardType;
        // Type 1 opens on the symbols page and switches the EditText to the password variation.
        // Every other type starts on the digit-only layout.
        if (keyboardType == 1) {
            showSymbols();
            this.inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
            keyboardView.setKeyboard(numberKeyboard);
        }
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyListener);
        keyboardView.setPreviewEnabled(false);

        // On the EditText path, both buttons only hide the keyboard; no callback is made.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    /**
     * Listener for the EditText path: it edits the EditText at its cursor and keeps inputBuffer in
     * step.
     */
    private OnKeyboardActionListener keyListener = new OnKeyboardActionListener() {
        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        /**
         * 点击Key后执行该监听函数
         */
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = inputEditText.getText();
            int start = inputEditText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {   //删除在onPress中处理
                return;
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {  //收起键盘
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) { //切换大小写
                toggleShift();
                showQwerty();
            } else if (primaryCode == -777) {   //切换为第二组键盘
                keyboardView.setPreviewEnabled(false);
                showSymbols();
            } else if (primaryCode == -888) {   //切换为第一组键盘
                keyboardView.setPreviewEnabled(false);
                showQwerty();
            } else if (primaryCode == -999) {   //显示sign键盘
                showSignKeyboard();
            } else if (primaryCode == 0) {
                return;
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) { //不处理
                return;
            } else {
                // The text goes in at the cursor, so inserting in the middle of the text works as
                // well as appending.
                if(maskInput){
                    editable.insert(start, "•");
                }else{
                    editable.insert(start, Character.toString((char) primaryCode));
                }
                //将输入的字符插入StringBuilder中光标处
                if(inputBuffer.length()< 12){
                    inputBuffer.insert(Math.min(start, inputBuffer.length()), Character.toString((char) primaryCode));
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
            String s = Character.toString((char) primaryCode);
            if (Pattern.compile("[a-zA-Z]").matcher(s).matches()) {
                keyboardView.setPreviewEnabled(false);
            } else {
                keyboardView.setPreviewEnabled(false);
            }
            Editable editable = inputEditText.getText();
            int start = inputEditText.getSelectionStart();
            // Example: with EditText "•••", buffer "abc" and the cursor at 2, the EditText loses
            // index 1. end is min(2,3)=2, so the buffer also loses index 1 and becomes "ac".
            if (primaryCode == Keyboard.KEYCODE_DELETE) {   //对输入框进行删除
                if (!TextUtils.isEmpty(editable)) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                        //同时删除StringBuilder中光标前的元素
                        int end = Math.min(start, inputBuffer.length());
                        if(end >= 1)
                        inputBuffer.delete(end - 1, end);
                    }
                }
            }
        }

        @Override
        public void onRelease(int i) {

        }

        @Override
        public void onText(CharSequence charSequence) {

        }
    };

    /**
     * Listener for the WebView path: keys change only inputValue, and nothing is written into an
     * EditText.
     */
    private OnKeyboardActionListener valueKeyListener = new OnKeyboardActionListener() {
        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                return;
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                toggleShift();
                showQwerty();
            } else if (primaryCode == -777) {
                showSymbols();
            } else if (primaryCode == -888) {
                showQwerty();
            } else if (primaryCode == -999) {
                showSignKeyboard();
            } else if (primaryCode == 0) {
                return;
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {

            } else {
                // Keys beyond maxLength are ignored. Every type except 888 appends the character
                // directly here.
                if(inputValue.length()< maxLength){
                    if(keyboardType!=888){
                        inputValue = inputValue+Character.toString( (char)primaryCode );
                    }

                    if(keyboardType == 888){//金额键盘: 限制前导零、重复小数点及小数位数
                        // With a point present, three keys are refused: a key that would leave the
                        // point first, a second point, and a third decimal. For "1.25" the point
                        // index 1 is not above 4-3=1, so the key is refused; "1.2" accepts a key
                        // and becomes "1.23".
                        if(inputValue.indexOf(".")!=-1){
                            if((inputValue+Character.toString( (char)primaryCode )).indexOf(".")==0){
                                return;
                            }
                            if((char)primaryCode=='.'){
                                //不允许第二个小数点
                                return;
                            }
                            if(inputValue.indexOf(".")<=inputValue.length()-3){
                                //最多两位小数
                                return;
                            }
                        }else if(inputValue.indexOf("0")==0){
                            if(inputValue.indexOf(".")!=-1){
                                if(inputValue.indexOf(".")!=1){
                                    return;
                                }
                            }else if((char)primaryCode!='.'){
                                //for numbers like '00'
                                return;
                            }
                        }
                        inputValue = inputValue+Character.toString( (char)primaryCode );
                        // A value that starts with a point is cleared, so pressing "." on empty
                        // input leaves "".
                        if(inputValue.startsWith(".",0)){
                            inputValue = "";
                        }
                    }//金额分支判断逻辑
                    else if(keyboardType==999|| keyboardType==2){
                        try{
                            Md5Utils.md5HexOfString(inputValue);
                        }catch (Exception e){
                        }
                    }
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
            // Delete is handled on press and drops the last character. For "12" this gives "1";
            // for one character it gives "".
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                int length = inputValue.length();
                if (!StringUtils.isEmpty(inputValue) && length > 1) {
                    inputValue = inputValue.substring(0, length - 1);
                } else {
                    inputValue = "";
                }
                if(keyboardType==888){
                }else if(keyboardType==999|| keyboardType==2){
                    try{
                        Md5Utils.md5HexOfString(inputValue);
                    }catch (Exception e){
                    }

                }
            }
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }
    };

    /**
     * 判断位数是否为数字
     */
    private boolean isDigit(String s) {
        return numberStr.indexOf(s) > -1;
    }

    /**
     * 判断字母是否为字符
     */
    private boolean isLetter(String s) {
        // The label is lowercased first so letter keys still match after toggleShift has made them
        // uppercase.
        return letterStr.indexOf(s.toLowerCase()) > -1;
    }

    /**
     * 显示第一页主键盘
     */
    private void showQwerty() {
        keyboardView.setKeyboard(qwertyKeyboard);
    }

    /**
     * 展示第二页键盘
     */
    private void showSymbols() {
        // Without randomDigits the symbols page is shown exactly as defined in its layout.
        if(!randomDigits) {
            keyboardView.setKeyboard(symbolsKeyboard);
        } else {
            // Collects the keys whose labels are digits, in layout order, skipping icon-only keys
            // that have no label.
            List<Key> keys = symbolsKeyboard.getKeys();
            List<Key> mKey = new ArrayList<Key>();
            //寻找数字键,依次向list中加入
            for (int i=0; i<keys.size(); i++) {
                if(keys.get(i).label ==null){
                    continue;
                }
                if(isDigit(keys.get(i).label.toString()) ) {
                    mKey.add(keys.get(i));
                }
            }

            int size = mKey.size();
            List<KeyLabelPair> mPairs = new ArrayList<KeyLabelPair>();
            LinkedList<KeyLabelPair> mLinkedList = new LinkedList<KeyLabelPair>();
            // Builds one pair per digit key, code 48+i with label i. For ten keys this gives codes
            // 48 to 57 with labels "0" to "9", the character codes of '0' to '9'.
            for(int i=0; i<size; i++) {
                int code = 48 + i;
                KeyLabelPair keyLabelPair = new KeyLabelPair(code,i+"");
                mLinkedList.add(keyLabelPair);
            }
            Random mRandom = new Random();
            //从剩余数字中随机取出一个,打乱数字顺序
            for(int i=0;i<size;i++){
                int r = mRandom.nextInt(size-i);
                mPairs.add(new KeyLabelPair(mLinkedList.get(r).getCode(),mLinkedList.get(r).getLabel()));
                mLinkedList.remove(r);
            }
            // Labels and primary codes are rewritten on the shared Keyboard's own Key objects, so
            // the shuffle stays until the next showSymbols call reshuffles it.
            for(int i=0; i<mKey.size(); i++) {
                mKey.get(i).label = mPairs.get(i).getLabel();
                mKey.get(i).codes[0] = mPairs.get(i).getCode();
            }
            keyboardView.setKeyboard(symbolsKeyboard);
        }
    }

    /**
     * 显示sign键盘
     */
    private void showSignKeyboard(){
        keyboardView.setKeyboard(signKeyboard);
    }

    /**
     * 切换键盘大小写
     */
    private void toggleShift() {
        // Letter codes move by 32, the gap between lower and upper case character codes. For
        // example, 'a' 97 becomes 'A' 65 when shifting and goes back to 97 on the next toggle.
        List<Key> keys = qwertyKeyboard.getKeys();
        if (shifted) {
            shifted = false;
            for (Key key : keys) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
                // The shift key's icon is switched to match the new state.
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    key.icon = activity.getResources().getDrawable(R.drawable.sym_keyboard_shift);
                }
            }
        } else {
            shifted = true;

            for (Key key : keys) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] =  key.codes[0] - 32;
                }
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    key.icon = activity.getResources().getDrawable(R.drawable.sym_keyboard_shift1);
                }
            }
        }
    }

    /**
     * 判断是否显示了键盘
     */
    public boolean isShowing() {
        // hideKeyboard leaves the view INVISIBLE rather than GONE, so only VISIBLE counts as
        // showing.
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * On the WebView path, clear and OK use these values once and then reset both to null, so each
     * callback fires at most once.
     */
    public void setJsCallback(String jsCallback, WebView webView){
        this.jsCallback = jsCallback;
        this.webView = webView;
    }

    /**
     * 设置输入框中是否以掩码显示输入
     */
    public void setMaskInput(boolean mask) {
        maskInput = mask;
    }

    public void setInputEditText(EditText editText) {
        this.inputEditText = editText;
    }

    /**
     * 清空buffer后将输入的密码写入buffer
     */
    public void appendInput(String input){
        // Replaces the buffer contents instead of adding to them; a null input just leaves it
        // empty.
        clearInputBuffer();
        if (input != null) inputBuffer.append(input);
    }

    /**
     * 保存resultCode
     */
    public void setResultCode(int resultCode){
        this.resultCode = resultCode;
    }

    /**
     * Picks the page by type: 1 and 2 get symbols, 3 sign, 999 digits and 5 the ID-number page.
     * Any other value, including 4 and 888, shows the letter page.
     */
    public void showKeyboard(){
        if(keyboardType == 1) {
            showSymbols();
        }else if(keyboardType == 2){
            showSymbols();
        }else if(keyboardType == 3){
            showSignKeyboard();
        }else if(keyboardType==999){
            keyboardView.setKeyboard(numberKeyboard);
        }else if(keyboardType==5){
            keyboardView.setKeyboard(idNumberKeyboard);
        }else{
            showQwerty();
        }
        // The fade-in runs only when the keyboard is currently hidden, so repeated calls do not
        // replay it.
        int visibility = keyboardView.getVisibility();
        if(visibility == View.GONE || visibility == View.INVISIBLE){
            Animation animation = AnimationUtils.loadAnimation(activity,R.anim.fade_in);
            keyboardView.startAnimation(animation);
            keyboardView.setVisibility(View.VISIBLE);
            titleLayout.setAnimation(animation);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 以给定的最大长度和初始值打开键盘
     */
    public void openWithInput(int maxLength, String initialValue) {
        // Both fields are set on the calling thread before the view work is posted to the UI
        // thread.
        this.maxLength = maxLength;
        this.inputValue = initialValue;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(keyboardType == 1) {
                    keyboardView.setPreviewEnabled(false);
                    showSymbols();
                }else if(keyboardType == 2){
                    keyboardView.setPreviewEnabled(false);
                    showSymbols();
                }else if(keyboardType == 3){
                    showSignKeyboard();
                }else if(keyboardType == 4){
                    keyboardView.setKeyboard(numberKeyboard);
                }else if(keyboardType==888){
                    keyboardView.setKeyboard(moneyKeyboard);
                }else if(keyboardType==999){
                    keyboardView.setKeyboard(numberKeyboard);
                }else{
                    keyboardView.setPreviewEnabled(false);
                    showQwerty();
                }
                int visibility = keyboardView.getVisibility();
                //只有不可视时才设置动画
                if(visibility == View.GONE ||visibility == View.INVISIBLE){
                    Animation animation = AnimationUtils.loadAnimation(activity,R.anim.fade_in);
                    keyboardView.startAnimation(animation);
                    keyboardView.setVisibility(View.VISIBLE);
                    titleLayout.setAnimation(animation);
                    titleLayout.setVisibility(View.VISIBLE);
                    // valueKeyListener is attached only when the keyboard was hidden; if it was
                    // already visible, the current listener stays.
                    keyboardView.setOnKeyboardActionListener(valueKeyListener);
                }
            }
        });
    }

    /**
     * 将处理后的输入值回传给js回调
     */
    public void callJs(final String jsCallback, final WebView webView){
        // Only types 2 and 999 send anything. The value is passed through Md5Utils and inserted as
        // a single-quoted argument into a javascript: URL. Any exception is printed and then
        // ignored.
        if(keyboardType==2 || keyboardType==999){
            try {
                webView.loadUrl("javascript:"+jsCallback+"('"+Md5Utils.md5HexOfString(inputValue)+"')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearInputBuffer(){
        inputBuffer.delete(0, inputBuffer.length());
    }

    public String getInputBuffer(){
        return inputBuffer.toString();
    }

    public int getResultCode(){
        return this.resultCode;
    }

    public void hideKeyboard(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(keyboardView.getVisibility() == View.VISIBLE){
                    Animation animation = AnimationUtils.loadAnimation(activity,R.anim.fade_out);
                    keyboardView.startAnimation(animation);
                    // INVISIBLE keeps the view's space in the layout, and isShowing relies on this
                    // state.
                    keyboardView.setVisibility(View.INVISIBLE);
                    titleLayout.setAnimation(animation);
                    titleLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * WebView path: keys build inputValue, and clear or OK forward it through callJs before
     * hiding. This is the only constructor that creates moneyKeyboard.
     */
    public SecureKeyboard(Activity activity, boolean randomDigits, int keyboardType,final SysClientJsImpl jsImpl) {
        this.activity = activity;
        this.randomDigits = randomDigits;
        qwertyKeyboard = new Keyboard(this.activity, R.xml.qwerty);
        symbolsKeyboard = new Keyboard(this.activity, R.xml.symbols);
        signKeyboard = new Keyboard(this.activity,R.xml.sign);
        idNumberKeyboard = new Keyboard(this.activity,R.xml.idnumber_xml);
        numberKeyboard = new Keyboard(this.activity,R.xml.onlynumber_xml);
        moneyKeyboard = new Keyboard(this.activity, R.xml.money_xml);
        this.keyboardType = keyboardType;


        // The same outer-activity lookup as the EditText constructor, written with the condition
        // reversed.
        if(activity.getParent()!=null && activity.getParent().getParent()!=null){
            keyboardView = this.activity.getParent().getParent().findViewById(R.id.keyboard_view);
            titleLayout = this.activity.getParent().getParent().findViewById(R.id.relativeLayoutBoardTitle);
            clearButton = activity.getParent().getParent().findViewById(R.id.left_clear_btn);
            okButton = activity.getParent().getParent().findViewById(R.id.ritht_ok_btn);
        }else{
            keyboardView = this.activity.findViewById(R.id.keyboard_view);
            titleLayout = this.activity.findViewById(R.id.relativeLayoutBoardTitle);
            clearButton = activity.findViewById(R.id.left_clear_btn);
            okButton = activity.findViewById(R.id.ritht_ok_btn);
        }

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // callJs runs only when a non-empty callback name has been set. Both fields are
                // then cleared, so later taps only hide the keyboard.
                if(!"".equalsIgnoreCase(jsCallback) && jsCallback!=null){
                    callJs(jsCallback,webView);
                    jsCallback = null;
                    webView = null;
                }
                hideKeyboard();
            }
        });
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"".equalsIgnoreCase(jsCallback) && jsCallback!=null){
                    callJs(jsCallback,webView);
                    jsCallback = null;
                    webView = null;
                }
                hideKeyboard();
            }
        });
        // The starting page is chosen on the UI thread; type 888 shows the letter page here until
        // openWithInput switches to moneyKeyboard.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SecureKeyboard.this.keyboardType == 1) {
                    showQwerty();
                }else if(SecureKeyboard.this.keyboardType == 2){
                    showSymbols();
                }else if(SecureKeyboard.this.keyboardType == 3){
                    showSignKeyboard();
                }else if(SecureKeyboard.this.keyboardType == 4){
                    keyboardView.setKeyboard(numberKeyboard);
                }else if(SecureKeyboard.this.keyboardType==999){
                    keyboardView.setKeyboard(numberKeyboard);
                }else{
                    showQwerty();
                }
                keyboardView.setEnabled(true);
                keyboardView.setPreviewEnabled(false);
                keyboardView.setOnKeyboardActionListener(valueKeyListener);
            }
        });
    }
}
