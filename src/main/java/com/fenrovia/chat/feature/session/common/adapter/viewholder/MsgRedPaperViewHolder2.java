/*
 * Renders a red-packet chat message and keeps its claimed or expired look in step with the
 * packet's status. Binding stores the message's InnerMsgRed in msgRed and sets the title and
 * subtitle from the status string it carries. A click, after a repeat-click filter, asks
 * RedPaperViewModel2 for the current status and passes this holder along with a user-click flag.
 * onRedStatusResp applies the returned code, and onGrabRedPacketResp asks again with the flag off.
 * All handlers read the shared msgRed field and stop early while it is null.
 */
package com.fenrovia.chat.feature.session.common.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrovia.chat.R;
import com.fenrovia.chat.feature.session.common.adapter.MsgAdapter;
import com.fenrovia.chat.feature.session.common.adapter.viewholder.base.MsgBaseViewHolder;
import com.fenrovia.chat.feature.session.common.adapter.viewholder.viewmodel.RedPaperViewModel2;
import com.nortanex.androidutils.utils.ClickUtils;
import com.nortanex.httpclient.model.response.PayGrabRedPacketResp;
import com.nortanex.httpclient.preferences.HttpCache;
import com.nortanex.imclient.model.body.wx.msg.InnerMsgRed;

public class MsgRedPaperViewHolder2 extends MsgBaseViewHolder {
    private final RedPaperViewModel2 viewModel = new RedPaperViewModel2();

    private ConstraintLayout cl_container;
    private TextView tv_title;
    private TextView tv_subtitle;
    /**
     * Reassigned on every bind, even to null when the message has no content, so a recycled holder
     * never keeps an older packet.
     */
    private InnerMsgRed msgRed;

    public MsgRedPaperViewHolder2(MsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int contentResId() {
        return R.layout.chat_msg_red_paper;
    }

    @Override
    protected void inflateContent() {
        // Views are looked up once per holder; each later bind only updates them.
        cl_container = (ConstraintLayout) findViewById(R.id.cl_container);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
    }

    @Override
    protected void bindContent(BaseViewHolder helper) {
        // 1. 检查 msgRed 是否为空
        if ((msgRed = (InnerMsgRed) getMessage().getContentObj()) == null) {
            return;
        }
        // 2. 初始化界面
        initUI();
    }

    private void initUI() {
        tv_title.setText(StringUtils.null2Length0(msgRed.text)); // 标题
        // SUCCESS maps to 2 (all claimed) and TIMEOUT to 3 (expired); SEND, null or any other
        // value gives 4, the plain unselected look. Code 1 is never chosen here, only through
        // onRedStatusResp.
        String status = msgRed.getStatus_newPay2payEase();
        if ("SUCCESS".equals(status)) {
            setRedStatus(2);
        } else if ("TIMEOUT".equals(status)) {
            setRedStatus(3);
        } else if ("SEND".equals(status)) {
            setRedStatus(4);
        } else {
            setRedStatus(4);
        }
    }

    /**
     * Codes 1 to 3 select the container and show a subtitle text; 4 unselects it and hides the
     * subtitle; any other code leaves the views unchanged.
     */
    private void setRedStatus(int redStatus) {
        if (redStatus == 1) { // 已领取
            cl_container.setSelected(true);
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText("已领取");
        } else if (redStatus == 2) { // 已领取完
            cl_container.setSelected(true);
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText("已领取完");
        } else if (redStatus == 3) { // 已过期
            cl_container.setSelected(true);
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText("已过期");
        } else if (redStatus == 4) {
            cl_container.setSelected(false);
            tv_subtitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected View.OnClickListener onContentClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1. 过滤：点击间隔
                if (!ClickUtils.isViewSingleClick(view)) {
                    return;
                }
                // 2. 过滤：红包未初始化
                if (msgRed == null) {
                    return;
                }
                // 3. 获取红包的状态
                viewModel.getRedStatus(msgRed.rid, MsgRedPaperViewHolder2.this, true);
            }
        };
    }

    /**
     * Codes 1 to 4 are passed to setRedStatus; others are ignored. Only a response with
     * isUserClick set goes on to read the avatar URL, name and message direction.
     */
    public void onRedStatusResp(int redStatus, boolean isUserClick) {
        if (redStatus == 1) {
            setRedStatus(1);
        } else if (redStatus == 2) {
            setRedStatus(2);
        } else if (redStatus == 3) {
            setRedStatus(3);
        } else if (redStatus == 4) {
            setRedStatus(4);
        }

        if (!isUserClick) {
            return;
        }

        // 红包未初始化
        if (msgRed == null) {
            return;
        }

        // 取红包数据
        String chatImgUrl = HttpCache.getResUrl(getMessage().getAvatar());
        String name = getMessage().getName();
        boolean isSendRed = getMessage().isSendMsg();
        boolean isP2PRed = getMessage().isP2PMsg();
    }

    public void onGrabRedPacketResp(PayGrabRedPacketResp data) {
        // 红包未初始化
        if (msgRed == null) {
            return;
        }

        // 获取红包的状态
        viewModel.getRedStatus(msgRed.rid, MsgRedPaperViewHolder2.this, false);
    }
}
