/*
 * Reads the device's contacts through the ContentResolver into Contact records, orders them and
 * flags where each new initial-letter group starts. getAllContacts returns rows in provider order,
 * while searchContacts runs its matches through sortContacts before returning them.
 * reqContactsData runs a caller's action on each click of a view once READ_CONTACTS is granted,
 * which the queries here need. getAllContacts and sortContacts post EventBus Messages with what
 * codes 293 and 294.
 */
package com.alverel.contact

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Message
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.util.Log
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.alverel.common.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus

/**
 * 联系人工具类
 */
interface ContactUtils {


    /***
     * Contact数据
     * @param contactId        联系人id
     * @param name             联系人姓名
     * @param phone            联系人电话号码
     * @param isNewLetter      是否首字母
     */
    data class Contact(var contactId: Int = 0, var name: String = "", var phone: String = "" ,var note : String="",
                       var isNewLetter: Boolean = false)

    /**
     * 获取所有的联系人数据
     */
    fun getAllContacts(context: Context): ArrayList<Contact> {
        EventBus.getDefault().post(Message.obtain().apply { what = 293 })
        val arrayList = arrayListOf<Contact>()
        /**
         * The projection fixes column order: 0 is contact_id, 1 is data1 (the number) and 2 is
         * display_name, read by position below. The phone table has one row per number, so a
         * contact with two numbers gives two entries.
         */
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf("contact_id", "data1", "display_name"),
            null, null, null)

        /**
         * A null cursor leaves the list empty.
         */
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val id =  cursor.getInt(0)
                val name = cursor.getString(2)
                // Spaces, dashes and plus signs are stripped, so "+1 555-0100" becomes "15550100".
                val phone = cursor.getString(1).replace(" ", "").replace("-", "").replace("+", "")
                arrayList.add(Contact(id, name, phone))
            }
        }
        cursor?.close()

        return arrayList
    }


    /***
     * 获取联系人头像图标
     */
    fun getContactIcon(context: Context,contactsId:Int) : Bitmap?{
        val bitmap:Bitmap?
        var inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + contactsId.toString()))

        // The result is null when the contact has no photo stream or the data cannot be decoded.
        bitmap= BitmapFactory.decodeStream(inputStream)
        return bitmap
    }


    /**
     * 请求并获取联系人权限
     */
    @SuppressLint("CheckResult")
    fun reqContactsData(targetView : View,callback: (()->Unit)) {
        // targetView's context must be an Activity or the cast throws. Each click requests the
        // permission and emits one combined result, which the branches below handle.
        RxView.clicks(targetView).compose(RxPermissions(targetView.context as Activity).ensureEachCombined(Manifest.permission.READ_CONTACTS)
        ).subscribe{
            when {
                it.granted -> callback.invoke()
                // Rationale is true when the user denied without blocking future prompts; the else
                // branch covers a permanent denial, so it points to the settings screen.
                it.shouldShowRequestPermissionRationale -> ToastUtils.toast("权限被拒绝，无法获取通讯录")
                else -> ToastUtils.toast("权限被拒绝，无法获取通讯录，请到应用权限界面进行设置")
            }
        }
    }



    /**
     * 传入联系人数据 ，并返回对各个联系人进行拼音，首字母及排序好的联系人集合
     */
    fun sortContacts(list: List<Contact>): List<Contact> {
        val timeSorted = System.currentTimeMillis()
        //联系人如果为空返回空集合
        if (list.isNullOrEmpty()) return list
        //将每个联系人拼接成字符串
        val contactsPinYin = list.mapTo(arrayListOf()) {
            // Each contact is flattened to "name-%-id-%-phone-%-note" so SortUtils.sort can order
            // plain strings; Contact(7,"Li","123","") becomes "Li-%-7-%-123-%-". The list is
            // non-empty here because of the early return above.
            it.name+"-%-"+it.contactId+"-%-"+it.phone+"-%-"+it.note
        }
        //排序
        val sortedData = SortUtils.sort(contactsPinYin)
        //还原所有数据到list<Contact>并返回
        val sortedList = sortedData.mapTo(arrayListOf()) {
            // Fields come back by split position, and isNewLetter is not carried through, so it
            // starts false for every rebuilt contact.
            Contact(it.split("-%-")[1].toInt(),it.split("-%-")[0],it.split("-%-")[2],it.split("-%-")[3])
        }
        //首字母与前一个联系人不同时标记为新字母
        sortedList.get(0).isNewLetter = true
        // Index 0 is already flagged. The current contact uses the first character of
        // getPinYinHeadChar of its whole name, while the previous contact passes only the first
        // character of its name into getPinYinHeadChar.
        sortedList.forEachIndexed { idx, it ->
            if (idx > 0 && SortUtils.getPinYinHeadChar(it.name).take(1) !=
                    SortUtils.getPinYinHeadChar(sortedList.get(idx - 1).name.take(1))) {
                it.isNewLetter = true
            }
        }
        EventBus.getDefault().post(Message.obtain().apply { what = 294 })
        // Logs the milliseconds since timeSorted was taken.
        Log.d("Testxxxx", "排序耗时" + (System.currentTimeMillis() - timeSorted) + "毫秒")
        return sortedList
    }

    /**
     * 由传入的关键字查询联系人，并返回按首字母排好序的联系人
     */
    fun searchContacts(context: Activity, keyword: String): List<Contact> {
        val contactResolver = context.contentResolver

        val listContacts = ArrayList<Contact>()
        //如果输入内容是电话号码，则查找电话号码部分包含keyword的联系人
        if (isPhoneNum(keyword)) {
            // The keyword goes in as a selection argument wrapped in %, so it matches anywhere in
            // the number.
            val phoneCursor = contactResolver.query(
                CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?",
                arrayOf("%" + keyword + "%"),
                null
            )
            // One Contact is built per matching phone row, so a contact with two matching numbers
            // is listed twice.
            while (phoneCursor!!.moveToNext()) {
                val contact = Contact()
                val phoneNum = phoneCursor.getString(
                    phoneCursor
                        .getColumnIndex(CommonDataKinds.Phone.NUMBER)
                )
                val contactId = phoneCursor.getString(
                    phoneCursor
                        .getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)
                )
                contact.phone = phoneNum
                contact.contactId = contactId.toInt()

                // A second query per phone row looks up the display name by contact _ID.
                val nameCursor = contactResolver.query(
                    ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + "=" + contactId,
                    null,
                    null
                )
                while (nameCursor!!.moveToNext()) {
                    // A null display name becomes an empty string.
                    val name = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) ?: ""
                    contact.name = name

                }
                nameCursor.close()
                 listContacts.add(contact)


            }
            phoneCursor.close()
        }
        //如果输入的是文字，则用该文字在联系人列表里查找（不查找电话号码部分）
        else {
            // Only display names are matched in this branch.
            val cursor = contactResolver.query(
                ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + " like ?",
                arrayOf("%" + keyword + "%"), null
            )

            while (cursor!!.moveToNext()) {
                //联系人姓名
                val name: String = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) ?: ""
                val contactId: String =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))

                //查询phone表获取联系人电话号码（可能存在多个电话号码）
                val phones = contactResolver.query(
                    CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                    null,
                    null
                )
                val contact = Contact()
                contact.contactId = contactId.toInt()
                contact.name = name
                // Each number overwrites the previous one, so the contact keeps the last number
                // returned, or an empty phone if it has none.
                while (phones!!.moveToNext()) {
                    val phoneNum = phones.getString(
                        phones.getColumnIndex(
                            CommonDataKinds.Phone.NUMBER
                        )
                    )
                    contact.phone = phoneNum
                }
                phones.close()
                listContacts.add(contact)
            }
            cursor.close()
        }
        // Results from both branches go through sortContacts, which also sets isNewLetter and
        // posts the 294 message.
        return sortContacts(listContacts)
    }
    /**
     * 根据第一个字符判断是否是电话号码(只针对半角)
     */
    private fun isPhoneNum(key: String): Boolean {
        // The whole string must match, and only the first character is tested: an ASCII digit, '/'
        // or '+'. So "+86" and "1a" match, while "a1" and "" do not.
        val regexp = Regex("^([0-9]|[/+]).*")
        return regexp.matches(key)
    }
}
