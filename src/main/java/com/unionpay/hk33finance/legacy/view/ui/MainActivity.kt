/*
 * Home screen that wires MainViewModel LiveData to the banner, the message icon and the card check
 * before transfer, then calls loadData. A five-item menu grid, the message icon, the more link and
 * two QR buttons open other activities or web pages whose URLs end with ApiParams.params. QR scans
 * return through onActivityResult under request code 33. An EventBus subscription lights the
 * message icon, and onKeyDown needs two back presses to exit. EventBus registration in initData is
 * undone in onDestroy, and the menu adapter dispatches clicks to MenuItem lambdas.
 */
package com.unionpay.hk33finance.legacy.view.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import config.ApiParams
import com.unionpay.hk33finance.R
import com.unionpay.hk33finance.legacy.view.AppActivity
import com.unionpay.hk33finance.legacy.view.banner.RecyclerViewBannerNormal
import com.unionpay.hkapp.activity.CaptureActivity
import com.unionpay.hkapp.activity.MyCardsActivity
import com.unionpay.hkapp.activity.MyProfileActivity
import com.unionpay.hkapp.activity.ScanQrDetailActivity
import com.unionpay.hkapp.activity.TopupActivity
import com.unionpay.hkapp.activity.UPWebviewActivity
import com.unionpay.hkapp.model.HoldRleaseNotice
import com.unionpay.hkapp.utils.DensityUtils
import com.unionpay.hkapp.utils.PermissionUtils
import home.MainViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import scan.ScanConfig
import threading.CallbackHandler

class MainActivity : AppActivity(), Handler.Callback {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means no pending
     * press, so the next back press always shows the toast.
     */
    private var lastBackPressTime = 0L

    init {
        // the handler is created with this activity as callback but not kept
        CallbackHandler(Looper.getMainLooper(), this)
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_main
    }

    /**
     * All observers and listeners are attached here, after super.initData, so every view looked up
     * by id comes from the layout returned by getLayoutId.
     */
    override fun initData() {
        super.initData()

        // Needed for onReceiveNotice to receive HoldRleaseNotice events; onDestroy unregisters
        // this instance.
        EventBus.getDefault().register(this)

        // ViewModelProvider scopes the model to this activity, so it outlives configuration
        // changes while the observers below are tied to this activity's lifecycle.
        val model = ViewModelProvider(this)[MainViewModel::class.java]

        //banner
        model.banners().observe(this) { data ->
            val banner = findViewById<RecyclerViewBannerNormal>(R.id.banner)
            // The indicator interval is 5000, so each banner change is spaced 5 seconds apart if
            // the value is in milliseconds.
            banner.setIndicatorInterval(5000)
            banner.initBannerImageView(data, null)
        }

        //notice flag
        model.hasMessage().observe(this) {
            // true shows the message icon and false shows the empty icon; onReceiveNotice can
            // later switch it to the message icon.
            findViewById<ImageView>(R.id.iv_message)
                .setImageResource(if (it) R.drawable.message else R.drawable.message_empty)
        }

        //transfer
        model.cardCheckResult().observe(this) {
            // Closes the loading dialog that the transfer menu item opens before calling
            // checkCards, on both success and failure.
            hideLoading()
            if (it.isSuccess()) {
                // Comparing with true treats a null data value the same as false, so it leads to
                // the bind-card dialog.
                if (it.data == true) {
                    val intent =
                        Intent(activity, UPWebviewActivity::class.java)
                    intent.putExtra("url", "https://api.example/app_api/transfer/toHomeTransfer.do?deviceType=0&" + ApiParams.params)
                    startActivity(intent)
                } else {
                    // Confirming opens the bind-card web page and closes the dialog; cancel only
                    // closes the dialog.
                    showDialogWithTwoButtons(
                        activity, 4641,
                        resources.getString(R.string.no_cards_need_prepare_new_card),
                        resources.getString(R.string.ok),
                        resources.getString(R.string.cancel),
                        View.OnClickListener { view ->
                            when (view.id) {
                                R.id.tv_confirm -> {
                                    val intent = Intent(activity, UPWebviewActivity::class.java)
                                    intent.putExtra(
                                        "url", "https://api.example/app_api/bindCard/toBindCard.do?deviceType=0&"
                                                + ApiParams.params
                                    )
                                    startActivity(intent)
                                    dismissAlertDialog()
                                }
                                R.id.tv_cancel -> dismissAlertDialog()
                            }
                        }
                    )
                }
            } else {
                // An empty or null server message falls back to the generic system-busy text;
                // otherwise the server message is shown as is.
                if (TextUtils.isEmpty(it.message)) {
                    showDialogWithButton(
                        activity, 4914,
                        resources.getString(R.string.system_busy_please_try_again_later),
                        resources.getString(R.string.ok),
                        View.OnClickListener {
                            dismissAlertDialog()
                        })
                } else {
                    showDialogWithButton(
                        activity, 4914,
                        it.message,
                        resources.getString(R.string.ok),
                        View.OnClickListener { dismissAlertDialog() })
                }
            }
        }

        // Starts loading; results come back through the observers registered above.
        model.loadData()

        // Array order is the grid order: the adapter indexes this array by position, so reordering
        // items moves both the label and its click action.
        val menus = arrayOf(
            MenuItem(R.drawable.my_cards, R.string.mycards) {
                val intent = Intent(this, MyCardsActivity::class.java)
                startActivity(intent)
            },
            MenuItem(R.drawable.transfer, R.string.card_to_card_transfer) {
                showLoading()
                // The result comes back through the cardCheckResult observer, which hides this
                // loading dialog.
                model.checkCards()
            },
            MenuItem(R.drawable.fps, R.string.fps) {
                val intent = Intent(this, UPWebviewActivity::class.java)
                intent.putExtra(
                    "url",
                    "https://api.example/app_api/user/fpsPage.do?deviceType=0&" + ApiParams.params
                )
                startActivity(intent)
            },
            MenuItem(R.drawable.topup, R.string.top_up) {
                val intent = Intent(this, TopupActivity::class.java)
                startActivity(intent)
            },
            MenuItem(R.drawable.default_avatar, R.string.my_profile) {
                val intent = Intent(this, MyProfileActivity::class.java)
                startActivity(intent)
            }
        )

        findViewById<RecyclerView>(R.id.rv_menu).apply {
            // With 3 columns and five items, the grid shows a full first row and two items in the
            // second row.
            layoutManager = GridLayoutManager(this@MainActivity, 3)
            adapter = MenuAdapter(menus)
        }

        findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            val intent = Intent(this, UPWebviewActivity::class.java)
            intent.putExtra(
                "url",
                "https://api.example/app_api/msgRecord/toView.do?deviceType=0&" + ApiParams.params
            )
            startActivity(intent)
        }

        findViewById<View>(R.id.layout_more).setOnClickListener {
            val intent = Intent(this, UPWebviewActivity::class.java)
            intent.putExtra(
                "url",
                "https://api.example/app_api/prepaidCard/prepaidCardListPage.do?deviceType=0&" + ApiParams.params
            )
            startActivity(intent)
        }

        // After the permission request succeeds, CaptureActivity is started with request code 33,
        // which onActivityResult matches to read the scan result.
        findViewById<View>(R.id.tv_qr_scan).setOnClickListener {
            PermissionUtils.requestPermission(
                this,
                0
            ) { _ ->
                val intent = Intent(activity, CaptureActivity::class.java)
                val config = ScanConfig()
                config.setBeepEnabled(true)
                config.setVibrateEnabled(true)
                config.setMode(0)
                intent.putExtra("zxingConfig", config)
                startActivityForResult(intent, 33)
            }
        }

        // Same flow as the scan button, differing only in the mode passed to setMode.
        findViewById<View>(R.id.tv_qr_pay).setOnClickListener {
            PermissionUtils.requestPermission(
                this, 0
            ) { _ ->
                val intent = Intent(activity, CaptureActivity::class.java)
                val config = ScanConfig()
                config.setBeepEnabled(true)
                config.setVibrateEnabled(true)
                config.setMode(1)
                intent.putExtra("zxingConfig", config)
                startActivityForResult(intent, 33)
            }
        }
    }

    /**
     * Returns true for every message, so the handler treats all of them as consumed.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {

        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only request code 33 from the QR buttons is handled; other codes and non-OK results
            // are ignored.
            33 == requestCode -> {
                if (Activity.RESULT_OK == resultCode) {
                    val code = data?.getStringExtra("codedContent")
                    // Leaves without starting anything when the intent is null or has no
                    // codedContent extra.
                    code ?: return

                    val intent = Intent(this.activity, ScanQrDetailActivity::class.java)
                    // The scanned text is passed unchanged as the url extra to the detail screen.
                    intent.putExtra("url", code)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending callback and message on the handler, then unregisters from EventBus
        // to match the register call in initData.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // a second back press within 3 seconds leaves the app
                val current = System.currentTimeMillis()
                // Example: lastBackPressTime is 0 and a press comes at 10000, so 10000 > 3000
                // shows the toast and stores 10000. A press at 11500 gives 1500, so the base class
                // handles back. A gap of exactly 3000 also reaches the base class.
                return if (current - lastBackPressTime > 3000L) {
                    lastBackPressTime = current
                    Toast.makeText(
                        this,
                        resources.getString(R.string.press_again_to_exit_app),
                        Toast.LENGTH_SHORT
                    ).show()
                    true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
            else -> {
                // Any other key resets the timer, so the next back press shows the toast again.
                lastBackPressTime = 0
                return super.onKeyDown(keyCode, event)
            }
        }
    }

    /**
     * Runs on the main thread because it changes a view; the notice contents are not read, and any
     * notice switches the icon to the message image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNotice(notice: HoldRleaseNotice) {
        findViewById<ImageView>(R.id.iv_message).setImageResource(R.drawable.message)
    }

    private class MenuItem(val iconRes: Int, val titleRes: Int, val onClick: () -> Unit)

    /**
     * The TextView is the whole item view and shows both the icon and the title.
     */
    private class MenuViewHolder(private val label: TextView) : RecyclerView.ViewHolder(label) {

        fun bind(menu: MenuItem) {
            // The icon goes in the top slot, so it sits above the title.
            label.setCompoundDrawablesWithIntrinsicBounds(0, menu.iconRes, 0, 0)
            label.setText(menu.titleRes)
        }
    }

    private class MenuAdapter(private val menus: Array<MenuItem>) : RecyclerView.Adapter<MenuViewHolder>() {

        /**
         * Builds each cell in code without a layout file: centered 15dp black text with 5dp
         * padding and 5dp space between icon and text.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val label = TextView(parent.context)
            val holder = MenuViewHolder(label)
            val padding = DensityUtils.dip2px(label.context, 5f)
            label.setTextColor(label.context.resources.getColor(R.color.black_333333))
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            label.gravity = Gravity.CENTER
            label.setPaddingRelative(padding, padding, padding, padding)
            label.compoundDrawablePadding = padding
            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder runs the action of the item it currently shows.
            label.setOnClickListener { onItemClick(holder, it) }
            return holder
        }

        override fun getItemCount(): Int {
            return menus.size
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            val menu = menus[position]
            holder.bind(menu)
        }

        private fun onItemClick(holder: MenuViewHolder, view: View) {
            // The position is read when the click happens, not captured at bind time, and it
            // indexes the same array that onBindViewHolder uses.
            val position = holder.adapterPosition
            val menu = menus[position]
            menu.onClick.invoke()
        }
    }
}
