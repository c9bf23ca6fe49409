package com.unionpay.hkapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * <pre>
 *     desc  : 图片加载库适配器
 * </pre>
 */
public class ImageLoadUtils extends BaseUtils{

    /**
     * Loads imageLogoUrl into imageview, with placeholderId given to the chain before the target
     * view.
     */
    public static void load(Context context,String imageLogoUrl,int placeholderId,ImageView imageview){
        Glide.with(context).load(imageLogoUrl).centerCrop().dontAnimate().transform(new CircleCropTransformation(context)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).into(imageview);
    }
}
