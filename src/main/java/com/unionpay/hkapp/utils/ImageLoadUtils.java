package com.unionpay.hkapp.utils;

import android.content.Context;
import android.widget.ImageView;

import n6.a_2;

/**
 * <pre>
 *     desc  : 图片加载库适配器
 * </pre>
 */
public class ImageLoadUtils extends BaseUtils{

    /**
     * Loads imageLogoUrl into imageview, with placehoderId given to the chain before the target
     * view.
     */
    public static void load(Context context,String imageLogoUrl,int placehoderId,ImageView imageview){
        j0.e_2.q(context).t(imageLogoUrl).v().A().u(new a_2(context)).r(false).h(q0.b_2.ALL).E(placehoderId).k(imageview);
    }
}
