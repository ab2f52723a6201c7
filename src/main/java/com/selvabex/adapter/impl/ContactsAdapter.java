/*
 * Drives an expandable contact picker: groups are headers with an "n/m" selected count and a group
 * check, and members are rows with an avatar, a name and a check. The adapter registers itself as
 * its own click listener. Clicks on the child frame toggle one member and redraw that group's
 * header. Clicks on the group frame go through isCanChange, which selects or clears the whole
 * group. renderGroupData recomputes each group's selected flag from its members, and isCanChange
 * reads that flag on the next group click. getSelectedMembers and clearSelect read or reset the
 * selection across all groups.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.selvabex.adapter.base.AbstractExpandableListAdapter;
import com.selvabex.asycnImage.AsycnImageLoad;
import com.selvabex.asycnImage.CircleBitmapDisplayer;
import com.selvabex.asycnImage.ImageLoaderPro;
import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.ui.view.CheckImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends AbstractExpandableListAdapter<ContactGroup> implements AbstractExpandableListAdapter.OnAdapterListenner<ContactGroup> {
    private static final String TAG = ContactsAdapter.class.getSimpleName();
    private ImageLoader imageLoader;
    private ImageLoaderPro loaderPro;
    private DisplayImageOptions options1;


    public ContactsAdapter(Context context, List<ContactGroup> list) {
        super(context, list);
        // Routing clicks back to this adapter is what lets onGroupClick and OnChildClick below
        // receive the ids registered in getResInfo.
        setOnAdapterListenner(this);
        imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
        loaderPro= ImageLoaderPro.getInstance(imageLoader,context);
        // The displayer returned by setBitmapDisplayer is placed in options1, so avatars shown
        // through loaderPro are drawn by the CircleBitmapDisplayer.
        BitmapDisplayer bitmapDisplayer =loaderPro.getDisplayer().setBitmapDisplayer(new CircleBitmapDisplayer(10));
        options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.drawable.deflaut_contact)
                .showImageForEmptyUri(R.drawable.deflaut_contact)
                .showImageOnFail(R.drawable.deflaut_contact)
                .displayer(bitmapDisplayer)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public ResInfo getResInfo() {
        ResInfo resInfo=new ResInfo();
        resInfo.groupLayout= R.layout.item_contact_group;
        resInfo.childLayout= R.layout.item_contact_child;
        resInfo.childIds=new int[]{R.id.head_pic,R.id.child_name,R.id.child_select_iv,R.id.select_child_frame};
        resInfo.groupIds=new int[]{R.id.switch_group,R.id.group_name,R.id.group_select_iv,R.id.select_group_frame,R.id.selected_num};
        // Only the two select frames get click listeners; their ids are the cases matched in
        // OnChildClick and onGroupClick.
        resInfo.childListnnerIds=new int[]{R.id.select_child_frame};
        resInfo.groupListnnerIds=new int[]{R.id.select_group_frame};
        return resInfo;
    }

    @Override
    public void renderChildData(int groupPosition, int childPosition,DataViewHolder childViewHolder, List<ContactGroup> list) {
        ContactMember contactMember=list.get(groupPosition).getMemberList().get(childPosition);
        TextView name_tv=childViewHolder.getView(TextView.class,R.id.child_name);
        name_tv.setText(contactMember.getMemberName());
        ImageView head_pic_iv=childViewHolder.getView(ImageView.class,R.id.head_pic);
        loaderPro.displayImage(contactMember.getHeadPic(), head_pic_iv, options1);
        CheckImageView checkImageView=childViewHolder.getView(CheckImageView.class,R.id.child_select_iv);
        // The check is set on every render because rows are recycled, and a reused row would
        // otherwise keep the previous member's state.
        checkImageView.setChecked(contactMember.isSelected());
    }

    @Override
    public void renderGroupData(int groupPosition, DataViewHolder groupViewHolder, List<ContactGroup> list, boolean isExpand) {
        ContactGroup contactGroup=list.get(groupPosition);

        TextView group_name_tv=groupViewHolder.getView(TextView.class,R.id.group_name);
        group_name_tv.setText(contactGroup.getGroupName());
        // Logged on every header render, which makes the redraws triggered from OnChildClick
        // visible in the log.
        Log.e(TAG, "刷新了组" + groupPosition);

        ImageView switch_iv=groupViewHolder.getView(ImageView.class,R.id.switch_group);
        CheckImageView select_group_iv=groupViewHolder.getView(CheckImageView.class,R.id.group_select_iv);
        TextView selected_num=groupViewHolder.getView(TextView.class,R.id.selected_num);
        int num=getSelectedNum(contactGroup.getMemberList());
        selected_num.setText(num+"/"+contactGroup.getChildCount());
        contactGroup.setSelected(num == contactGroup.getChildCount());
        select_group_iv.setChecked(contactGroup.isSelected());
        // The icon follows the expanded state passed in by the list, so it matches the group's
        // current state on each redraw.
        if (isExpand) {
            switch_iv.setImageResource(R.drawable.contacts_switch_open);
        } else {
            switch_iv.setImageResource(R.drawable.contacts_switch_close);
        }

    }


    /**
     * Counts members whose flag is set, for the header count and the all-selected test.
     */
    private int getSelectedNum(List<ContactMember> memberList){
        int num=0;
        for(ContactMember contactMember : memberList){
              if(contactMember.isSelected()){
                  num++;
              }
        }
       return num;
    }

    /**
     * synchronized keeps group and child click handling on this adapter one at a time. When
     * isCanChange returns false, the check and the group flag stay as they are and only the
     * members change.
     */
    @Override
    public synchronized void onGroupClick(View v, int groupPosition, List<ContactGroup> list, AbstractExpandableListAdapter<ContactGroup> adapter,DataViewHolder groupViewHolder) {
        ContactGroup contactGroup= list.get(groupPosition);
        switch (v.getId()){
            case R.id.select_group_frame:
                if(isCanChange(groupPosition, list, contactGroup.isSelected())){
                    CheckImageView checkImageView= groupViewHolder.getView(CheckImageView.class,R.id.group_select_iv);
                    // The model flag and the view's check are both set to the inverse of the check
                    // as currently drawn, which keeps the two the same.
                    list.get(groupPosition).setSelected(!checkImageView.isChecked());
                    checkImageView.setChecked(!checkImageView.isChecked());
                }
                break;
            default:break;
        }

    }

    /**
     * isGroupSelected is the group's flag from its last render. If it is set but some members are
     * unselected, those members are selected and false is returned, so the caller leaves the check
     * as it is. If every member is selected, all are cleared. If the flag is clear, all are
     * selected. These last two return true so the caller flips the check.
     */
    private boolean isCanChange(int groupPosition, List<ContactGroup> list, boolean isGroupSelected) {
        List<ContactMember> selectedMember=new ArrayList<ContactMember>(),unSelectedMember=new ArrayList<ContactMember>();
        boolean isCanChange=true;
        ContactGroup contactGroup=list.get(groupPosition);
        for(ContactMember contactMember : contactGroup.getMemberList()){
            if(!contactMember.isSelected()){
                unSelectedMember.add(contactMember);
            }else{
                selectedMember.add(contactMember);
            }
        }
        if(isGroupSelected && unSelectedMember.size()>0){
            for(ContactMember contactMember : unSelectedMember){
                contactMember.setSelected(true);
            }
            // notifyDataSetChanged re-renders the member rows and headers, so the new member
            // checks and the "n/m" count appear.
            notifyDataSetChanged();
            isCanChange=false;
        }else if(isGroupSelected && unSelectedMember.size()==0){
            for(ContactMember contactMember : selectedMember){
                contactMember.setSelected(false);
            }
            notifyDataSetChanged();
            isCanChange=true;
        }else if(!isGroupSelected){
            for(ContactMember contactMember : unSelectedMember){
                contactMember.setSelected(true);
            }
            notifyDataSetChanged();
            isCanChange=true;
        }
        return isCanChange;
    }

    @Override
    public synchronized void OnChildClick(View v, int groupPosition, int childPosition, List<ContactGroup> list, AbstractExpandableListAdapter<ContactGroup> adapter,DataViewHolder childViewHolder) {
         switch (v.getId()){
             case R.id.select_child_frame:
                 CheckImageView checkImageView= childViewHolder.getView(CheckImageView.class,R.id.child_select_iv);
                 ContactMember contactMember =list.get(groupPosition).getMemberList().get(childPosition);
                 // The member flag takes the inverse of the check as drawn, then the check flips
                 // to match. For example, an unchecked row becomes selected and checked.
                 contactMember.setSelected(!checkImageView.isChecked());
                 checkImageView.setChecked(!checkImageView.isChecked());
                 View containor=adapter.getContainerView(groupPosition);
                 // Redrawing only this group's header, with the view from getContainerView passed
                 // as convertView, updates its count and group check without a full
                 // notifyDataSetChanged.
                 adapter.getGroupView(groupPosition,true,containor,null);
         }

    }

    /**
     * Walks every group in list order and collects the selected members in that order; a group
     * whose member list is null is skipped.
     */
    public List<ContactMember> getSelectedMembers(){
        List<ContactMember> selectMembers=new ArrayList<ContactMember>();
        for(ContactGroup contactGroup : getList()){
            List<ContactMember> memList= contactGroup.getMemberList();
            if(memList!=null){
                for(ContactMember contactMember : memList){
                    if(contactMember.isSelected()){
                        selectMembers.add(contactMember);
                    }
                }
            }
        }

        return selectMembers;
    }

    /**
     * Only the model flags are cleared here; the views keep their old checks until the adapter is
     * notified or the rows are rendered again.
     */
    public void clearSelect(){
        for(ContactGroup contactGroup : getList()){
            List<ContactMember> memList= contactGroup.getMemberList();
            if(memList!=null){
                for(ContactMember contactMember : memList){
                    if(contactMember.isSelected()){
                        contactMember.setSelected(false);
                    }
                }
            }
        }
    }
}
