package com.syvovan.earphone.platform.module.main.p

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.platform.bean.ContactsInfo
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.saas.common.utils.ObjectUtils
import com.syvovan.saas.common.utils.RxSchedulerUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * <pre>
 *      desc:       手机通讯录
 * </pre>
 */
class PhoneContactsPresenter : BasePresenter<PhoneContactsPresenter.IPhoneContactsView>() {
    private val userModel = UserModelImpl()

    fun getContactsInfoRx(context: Context) {
        // Contacts are read when the stream is subscribed, so the cursor query runs on whatever
        // thread the composed scheduler uses.
        Observable.create<List<ContactsInfo>> { emitter ->
            emitter.onNext((getContactsInfo(context)))
        }
                .flatMap {
                    getMobilesFromPhoneNum(it)
                }
                .compose(RxSchedulerUtils.applyObservableScheduler())
                .subscribe(object : Observer<List<ContactsInfo>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        // On any error the view still gets getContactsSuccess, with an empty list,
                        // so that is the only callback the view sees.
                        mView?.getContactsSuccess(ArrayList())
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(list: List<ContactsInfo>) {
                        mView?.getContactsSuccess(list)
                    }
                })
    }

    private fun getContactsInfo(context: Context): List<ContactsInfo> {
        // Rows come sorted by sort_key. A null cursor gives an empty list.
        val cursor: Cursor? = context.contentResolver
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "sort_key") // 字母顺序排序
        val contactsInfoList: MutableList<ContactsInfo> = mutableListOf()
        if (cursor != null) {
            while (cursor.moveToNext()) { // 读取通讯录
                val contactName = cursor.getString(cursor.getColumnIndex("display_name"))  // 联系人名字
                val contactNumber = cursor.getString(cursor.getColumnIndex("data1"))   // 电话号码
                // Spaces and every "+86" are removed, wherever they occur, e.g. "+86 139 1234
                // 5678" becomes "13912345678".
                var number = contactNumber.replace(" ", "")
                number = number.replace("+86", "")
                contactsInfoList.add(ContactsInfo(contactName, number))
            }
            cursor.close()
        }
        return contactsInfoList
    }

    /**
     * 查询通讯录中已注册的号码（最多取前 301 个联系人），查询失败时返回原列表
     */
    private fun getMobilesFromPhoneNum(list: List<ContactsInfo>): Observable<List<ContactsInfo>> {
        if (ObjectUtils.isEmpty(list)) {
            return Observable.just(list)
        }
        return Observable.create<String> {
            val builder = StringBuilder()
            var count = 0
            for (info in list) {
                count++
                val number = info.number
                if (number != null) {
                    // The numbers are joined with commas, e.g. "13912345678,13800000000".
                    if (builder.isEmpty()) builder.append(number)
                    else builder.append(",", number)
                }

                // count goes up before this check, so the loop stops after the 301st contact.
                // Contacts with a null number still count toward that limit.
                if (count > 300) break
            }
            it.onNext(builder.toString())
        }.flatMap {
            userModel.queryRegisterMobiles(it)
        }.flatMap {
            if (HandleComResponseUtil.isSuccess(it)) {
                Observable.just(toCheckMobiles(list, it.data))
            } else {
                // If the server rejects the query, the list is returned as it is and no register
                // flag changes.
                Observable.just(list)
            }
        }

    }

    private fun toCheckMobiles(list: List<ContactsInfo>, data: List<String>?): List<ContactsInfo> {
        // When the server returns no numbers, every register flag is left as it was.
        if (ObjectUtils.isEmpty(list) || ObjectUtils.isEmpty(data)) {
            return list
        }
        for (info in list) {
            // Every contact in the full list is checked against the returned numbers, including
            // those past the first 301 that were never sent.
            info.register = data!!.contains(info.number)
        }
        return list
    }

    interface IPhoneContactsView : IBaseView {
        fun getContactsSuccess(list: List<ContactsInfo>)
    }
}
