/*
 * Shows the device contacts in sorted order, filters them by the typed text, and returns the phone
 * number of a tapped contact. Contacts are loaded once in init into the contacts field, which the
 * multi-type adapter, the text watcher and the scroll listener all read. The watcher refills that
 * list in place and refreshes the view. Rows flagged isNewLetter also show the upper-cased first
 * pinyin initial of the name, and the tvLetter label follows the first visible row. A tap posts
 * SHOW_PHONE_NUMBER with the number and closes the screen.
 */
package com.hb.wobei.refactor.main.home.prepaid_refill

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.EditText
import android.widget.TextView

import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.alverel.activity.LayoutId
import com.alverel.common.listener.OnTextWatcher
import com.alverel.contact.ContactUtils
import com.alverel.contact.ContactUtils.Contact
import com.alverel.contact.SortUtils

@LayoutId(id = R.layout.activity_contacts)
class ContactsActivity : HeBeiActivity(), ContactUtils {


    private var contacts = ArrayList<Contact>()

    override fun init(bundle: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("通讯录")
        findViewById<TextView>(R.id.tvTitleLine).hide()
        val startTime = systemTime
        contacts = sortContacts(getAllContacts(this).toList()).toAL()

        Log.d("Testxxxx","总共耗时为"+(systemTime - startTime)+"毫秒")
        if (contacts.size == 0 ) findViewById<TextView>(R.id.tvEmpty).show()

        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : OnTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                contacts.clear()
                // Each keystroke replaces the whole list with a fresh search of the full text, so
                // deleting characters widens the results again.
                contacts.addAll(searchContacts(this@ContactsActivity, s.toString()))
                if (contacts.size == 0) {
                    findViewById<TextView>(R.id.tvEmpty).show()
                } else findViewById<TextView>(R.id.tvEmpty).gone()
                findViewById<RecyclerView>(R.id.rvContacts).update()
            }


        })

        findViewById<RecyclerView>(R.id.rvContacts).utils.rvMultiAdapter(
                contacts,
                { h, position ->
                    // contact name view
                    h.text(R.id.tvRowName, contacts[position].name)
                    // With no icon, the header shows the last character of the name upper-cased on
                    // bg_contact1, so a name ending in "b" shows "B".
                    if (getContactIcon(this, contacts[position].contactId) == null) {
                        h.tv(R.id.tvHeader)
                                .text(contacts[position].name.takeLast(1).toUpperCase())
                                .bg(R.drawable.bg_contact1)

                    } else h.setImageBitmap(R.id.ivHeader, getContactIcon(this, contacts[position].contactId))
                    // Binding row 0 sets the floating letter, so the label is filled in before any
                    // scroll happens.
                    if (position == 0) {

                        findViewById<TextView>(R.id.tvLetter).text = SortUtils.getPinYinHeadChar(contacts[position].name)[0].toUpperCase().s
                    }
                    // The lambda below returns view type 1 for these rows and 0 for all others.
                    if (contacts[position].isNewLetter) h.tv(R.id.tvZiMu).text =
                            SortUtils.getPinYinHeadChar(contacts[position].name)[0].toUpperCase().s
                    h.itemClick {
                        busPost { msg.w(MsgWhat.SHOW_PHONE_NUMBER).o(contacts[position].phone) }
                        finish()
                    }

                },
                { if (contacts[it].isNewLetter) 1 else 0 },
                R.layout.contact,
                R.layout.contact_header
        )

        // The early return stops an empty list from being indexed at the first visible position.
        findViewById<RecyclerView>(R.id.rvContacts).onScroll { _, _ ->
            if (contacts.size == 0) return@onScroll
            findViewById<TextView>(R.id.tvLetter).setText(
                    SortUtils.getPinYinHeadChar(
                            contacts[(findViewById<RecyclerView>(R.id.rvContacts).lm() as LinearLayoutManager)
                                    .findFirstVisibleItemPosition()].name
                    )[0].s.toUpperCase()
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the list that the adapter and the listeners share.
        contacts.clear()
    }



}
