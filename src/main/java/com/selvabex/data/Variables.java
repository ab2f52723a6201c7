/*
 * Holds app-wide mutable state in static fields that any screen can read or change: the photos
 * chosen for a post, the loaded albums, teacher and student contact groups with their chosen
 * members, and the school grades. Nothing here synchronizes access. The two clear methods reset
 * the selected flag on every chosen item before emptying its list, so objects still referenced
 * elsewhere stop reporting themselves as selected.
 */
package com.selvabex.data;

import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.beans.Photo;
import com.selvabex.beans.PhotoAlbum;
import com.selvabex.beans.SchoolGrade;

import java.util.ArrayList;
import java.util.List;

/****
 * 全局变量文件
 */
public class Variables {
    /**
     * 已选图片
     */
    public static List<Photo> selectedPhotoList = new ArrayList<Photo>();

    /** 所有图片相册集合 */
    public static List<PhotoAlbum> allPhotoAlbumList = null;

    /****************** 通讯录 *******************/
    public static List<ContactGroup> teaContactList = null;
    public static List<ContactGroup> stuContactList = null;
    public static List<ContactMember> teaSelectedList = new ArrayList<ContactMember>();
    public static List<ContactMember> stuSelectedList = new ArrayList<ContactMember>();

    /****************** 年级数据 *******************/
    public static List<SchoolGrade> schoolGradeList = new ArrayList<SchoolGrade>();

    /**
     * Resets the whole compose state: photos first through clearSelectedPic, then the teacher and
     * student selections, each flag cleared before its list is emptied.
     */
    public static void clearAddNotice(){
        clearSelectedPic();
        if(teaSelectedList!= null){
            for(ContactMember contact:teaSelectedList){
                contact.setSelected(false);
            }
            teaSelectedList.clear();
        }
        if(stuSelectedList!=null){
            for (ContactMember contact:stuSelectedList){
                contact.setSelected(false);
            }
            stuSelectedList.clear();
        }
    }
    /**
     * Unflags every chosen photo and then empties the list; a null list is skipped.
     */
    public static void clearSelectedPic(){
        if(selectedPhotoList!=null){
            for (Photo photo:selectedPhotoList){
                photo.setSelected(false);
            }
            selectedPhotoList.clear();
        }
    }
}
