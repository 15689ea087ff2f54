/*
 * Lists contacts with an invite button on each row that sends an SMS invitation. The adapter
 * starts empty. initData asks PhoneContactsPresenter to load the contacts, and the presenter hands
 * the list back through getContactsSuccess, which swaps it into the adapter. The custom NavBar
 * stands in for the base toolbar, which is hidden.
 */
package com.syvovan.earphone.platform.module.main.v

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.widget.NavBar
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.bean.ContactsInfo
import com.syvovan.earphone.platform.module.main.adapter.PhoneContactsAdapter
import com.syvovan.earphone.platform.module.main.p.PhoneContactsPresenter
import com.syvovan.saas.common.utils.AppTrace
import com.syvovan.saas.common.utils.PhoneUtils

/**
 * Describe:通讯录
 *
 */
class PhoneContactsActivity : BasePresenterActivity<PhoneContactsPresenter, PhoneContactsPresenter.IPhoneContactsView>(),
    PhoneContactsPresenter.IPhoneContactsView {

    private val nav: NavBar by lazy { findViewById<NavBar>(R.id.nav) }
    private val rvContacts: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_contacts) }
    /**
     * The adapter starts with an empty list so the RecyclerView can be attached before any data
     * arrives.
     */
    private val contactsAdapter: PhoneContactsAdapter by lazy { PhoneContactsAdapter(ArrayList()) }

    override fun initPresenter(): PhoneContactsPresenter {
        return PhoneContactsPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        initView()
    }

    private fun initView() {
        setTranslucentStatusBar()
        mToolBar.visibility = View.GONE
        nav.apply {
            showBack()
            setTitle(getString(R.string.tab_title_friend))
            tvTitle.setTextColor(AppTrace.getApp().getColor(R.color.black))
            setImageBackground(AppTrace.getApp().getColor(R.color.bar_background))
        }
        // Only clicks on btn_invite act, and clicks on other child views of a row are ignored.
        contactsAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btn_invite) {
                val info = contactsAdapter.data[position]
                // The entry is read with a safe call, so a null entry passes a null number on to
                // sendSms.
                PhoneUtils.sendSms(info?.number, "邀请你一起玩转星河乐园，玩转3C电子世界。\n https://app.example/app/download/h5")
            }
        }
        //初始化RecyclerView
        rvContacts.layoutManager = LinearLayoutManager(getActivity()?.applicationContext)
        rvContacts.adapter = contactsAdapter
    }

    override fun initData() {
        super.initData()
        // The activity is passed as the view, and the presenter reports back through
        // getContactsSuccess.
        mPresenter.getContactsInfoRx(this)
    }

    override fun getContactsSuccess(list: List<ContactsInfo>) {
        //更新列表
        contactsAdapter.setNewData(list)
    }

    override fun getLayoutId(): Int = R.layout.activity_phone_contacts
}
