/*
 * Binds contact members into rows with a name, a head picture drawn through ImageLoaderPro with a
 * circular displayer, and a check mark mirroring each member's selected flag. The row layout and
 * the ids the holder fetches come from getResInfo. Taps on select_child_frame reach onInnerClick,
 * which flips the member's flag and the check mark together before passing the click on to
 * AbstractAdapter3.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.record.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.selvabex.adapter.base.AbstractAdapter3;
import com.selvabex.asycnImage.AsycnImageLoad;
import com.selvabex.asycnImage.CircleBitmapDisplayer;
import com.selvabex.asycnImage.ImageLoaderPro;
import com.selvabex.beans.ContactMember;
import com.selvabex.ui.view.CheckImageView;

import java.util.List;

public class SearchAdapter extends AbstractAdapter3<ContactMember> {
    private ImageLoader imageLoader;
    private DisplayImageOptions options1,options2;
    private ImageLoaderPro loaderPro;
    public SearchAdapter(Context context, List<ContactMember> members) {
        super(context, members);
        this.imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
        this.loaderPro = ImageLoaderPro.getInstance(imageLoader, context);
        // The CircleBitmapDisplayer is installed into loaderPro's displayer, and the result
        // becomes options1's displayer, so pictures shown with options1 go through it.
        BitmapDisplayer displayerPro = loaderPro.getDisplayer().setBitmapDisplayer(new CircleBitmapDisplayer(10));
        // Caches in memory and on disc, shows ic_launcher while loading, for an empty URI and on
        // failure, and decodes as RGB_565 (2 bytes per pixel) with in-sample scaling.
        options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .displayer(displayerPro)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<ContactMember> members) {
        ContactMember member = members.get(position);
        holder.getView(TextView.class, com.example.zhao_sheng.R.id.child_name).setText(member.getMemberName());

        ImageView sync_img = holder.getView(ImageView.class, com.example.zhao_sheng.R.id.head_pic);
        // The head picture is requested with options1, the set carrying the circular displayer.
        loaderPro.displayImage(member.getHeadPic(),sync_img,options1);

        CheckImageView checkImageView = holder.getView(CheckImageView.class, com.example.zhao_sheng.R.id.child_select_iv);
        // The check mark is reset from the model on every bind, so a recycled row never keeps
        // another member's tick.
        checkImageView.setChecked(member.isSelected());
    }

    @Override
    public void onInnerClick(View convertView, int position, List<ContactMember> members, DataViewHolder holder) {
        switch (convertView.getId()){
            case com.example.zhao_sheng.R.id.select_child_frame:
                CheckImageView select_child_iv = holder.getView(CheckImageView.class ,com.example.zhao_sheng.R.id.child_select_iv);
                // The model is set from the view's state before the view flips, so both end at the
                // negation: checked true gives selected false and an empty check mark.
                members.get(position).setSelected(!select_child_iv.isChecked());
                select_child_iv.setChecked(select_child_iv.isChecked()? false : true);
                break;
        }
        // Reached for every inner click id, after the toggle above when the id is
        // select_child_frame.
        super.onInnerClick(convertView, position, members, holder);
    }

    @Override
    public ResInfo getResInfo(){
        ResInfo resInfo = new ResInfo();
        resInfo.layout = com.example.zhao_sheng.R.layout.item_contact_child;
        // initIds lists every id that renderData and onInnerClick fetch through holder.getView;
        // listnnerIds holds only select_child_frame, the one id onInnerClick handles.
        resInfo.initIds = new int[]{com.example.zhao_sheng.R.id.head_pic,com.example.zhao_sheng.R.id.child_name,com.example.zhao_sheng.R.id.child_select_iv,com.example.zhao_sheng.R.id.select_child_frame};
        resInfo.listnnerIds = new int[]{com.example.zhao_sheng.R.id.select_child_frame};
        return resInfo;
    }

}
