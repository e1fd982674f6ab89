package cn.com.torrara;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 描述: 显示网络图片缓存服务
 */
@GlideModule
public class RrdhGlideModel extends AppGlideModule {

}
