/*
 * Maps Android layout resource ids to data-binding classes for this module's layouts, and maps
 * view tag strings back to those layout ids. The static table INTERNAL_LAYOUT_ID_LOOKUP turns an
 * R.layout id into a small local constant. getDataBinder switches on that constant and checks that
 * the root view's tag matches the layout before building the binding. getLayoutId reverses the
 * tag-to-layout step through InnerLayoutIdLookup, convertBrIdToString names binding variable ids
 * through InnerBrLookup, and collectDependencies lists seven further mappers. All state is static
 * and filled during class initialization, and the shown code only reads it afterwards.
 */
package com.fenrovia.chat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrovia.chat.databinding.AccountAccountActivityBindingImpl;
import com.fenrovia.chat.databinding.AccountBindNewPhoneFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountBindPhoneActivityBindingImpl;
import com.fenrovia.chat.databinding.AccountBindPhoneFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountConfirmOldPhoneFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountLoginActivityBindingImpl;
import com.fenrovia.chat.databinding.AccountModifyActivityBindingImpl;
import com.fenrovia.chat.databinding.AccountModifyPhoneOkFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountPhoneRegisterBindEmailFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountPhoneRegisterFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountProtocolViewBindingImpl;
import com.fenrovia.chat.databinding.AccountRegisterActivityBindingImpl;
import com.fenrovia.chat.databinding.AccountRetrievePwdActivityBindingImpl;
import com.fenrovia.chat.databinding.AccountRetrievePwdInputPhoneFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountRetrievePwdResetPwdFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountRetrievePwdSmsCodeFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountSmsLoginActivityBindingImpl;
import com.fenrovia.chat.databinding.AccountSmsLoginInputCodeFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountSmsLoginInputPhoneFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountTBindPhoneActivityBindingImpl;
import com.fenrovia.chat.databinding.AccountTBindPhoneFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountThirdPartyLoginViewBindingImpl;
import com.fenrovia.chat.databinding.AccountUnregisterActivityBindingImpl;
import com.fenrovia.chat.databinding.AccountUnregisterReaditemFragmentBindingImpl;
import com.fenrovia.chat.databinding.AccountUnregisterVerifysafeFragmentBindingImpl;
import com.fenrovia.chat.databinding.ActivityAtBindingImpl;
import com.fenrovia.chat.databinding.ActivityQrcodeDecoderBindingImpl;
import com.fenrovia.chat.databinding.ActivityQrcodeGroupBindingImpl;
import com.fenrovia.chat.databinding.ActivityQrcodeMyBindingImpl;
import com.fenrovia.chat.databinding.ActivityShareFriendBindingImpl;
import com.fenrovia.chat.databinding.ActivityShareGroupBindingImpl;
import com.fenrovia.chat.databinding.ActivityShareMsgBindingImpl;
import com.fenrovia.chat.databinding.FragmentNonFriendApplyBindingImpl;
import com.fenrovia.chat.databinding.FragmentShareGroupRecentBindingImpl;
import com.fenrovia.chat.databinding.FragmentShareGroupResultBindingImpl;
import com.fenrovia.chat.databinding.FragmentShareMsgRecentBindingImpl;
import com.fenrovia.chat.databinding.FragmentShareMsgResultBindingImpl;
import com.fenrovia.chat.databinding.FragmentShareSessionRecentBindingImpl;
import com.fenrovia.chat.databinding.FragmentShareSessionResultBindingImpl;
import com.fenrovia.chat.databinding.HeaderNumCountBindingImpl;
import com.fenrovia.chat.databinding.HeaderShareGroupRecentBindingImpl;
import com.fenrovia.chat.databinding.HeaderShareSessionRecentBindingImpl;
import com.fenrovia.chat.databinding.MainTabFragmentContainerBindingImpl;
import com.fenrovia.chat.databinding.SessionJoinGroupApplyInfoActivityBindingImpl;
import com.fenrovia.chat.databinding.SessionJoinGroupApplyInfoHeaderBindingImpl;
import com.fenrovia.chat.databinding.SessionSessionInfoP2pActivityBindingImpl;
import com.fenrovia.chat.databinding.TioAboutappActivityBindingImpl;
import com.fenrovia.chat.databinding.TioAddFriendFragmentBindingImpl;
import com.fenrovia.chat.databinding.TioChatFragmentBindingImpl;
import com.fenrovia.chat.databinding.TioCurrInfoActivityBindingImpl;
import com.fenrovia.chat.databinding.TioFriendFragmentBindingImpl;
import com.fenrovia.chat.databinding.TioFriendInfoFragmentBindingImpl;
import com.fenrovia.chat.databinding.TioGroupMgrActivityBindingImpl;
import com.fenrovia.chat.databinding.TioHomeTitleBarBindingImpl;
import com.fenrovia.chat.databinding.TioLoginActivityBindingImpl;
import com.fenrovia.chat.databinding.TioMainActivityBindingImpl;
import com.fenrovia.chat.databinding.TioMyselfInfoFragmentBindingImpl;
import com.fenrovia.chat.databinding.TioP2pMoreinfoBottomDialogBindingImpl;
import com.fenrovia.chat.databinding.TioRegisterActivityBindingImpl;
import com.fenrovia.chat.databinding.TioRetrievePwdActivityBindingImpl;
import com.fenrovia.chat.databinding.TioSilentMgrActivityBindingImpl;
import com.fenrovia.chat.databinding.TioUserFragmentBindingImpl;
import com.fenrovia.chat.databinding.TioUserInfoActivityBindingImpl;
import com.fenrovia.chat.databinding.TitlebarSessionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout here is wired in four places that must agree: a LAYOUT_ constant, a put in the
 * static block, a switch case holding the expected tag string, and an entry in
 * InnerLayoutIdLookup. If the put is missing, getDataBinder returns null for that layout. If the
 * tag string is wrong, it throws. If the InnerLayoutIdLookup entry is missing, getLayoutId returns
 * 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 64 with no gaps, and none is 0. SparseIntArray.get returns 0 for an
   * absent key, and getDataBinder reads 0 as a layout this class does not own. Each value is also
   * a switch case label, so two constants sharing a value would not compile.
   */
  private static final int LAYOUT_ACCOUNTACCOUNTACTIVITY = 1;

  private static final int LAYOUT_ACCOUNTBINDNEWPHONEFRAGMENT = 2;

  /**
   * This is separate from account_t_bind_phone_activity at value 20. The two names differ by one
   * letter but map to separate layouts, tags and binding classes.
   */
  private static final int LAYOUT_ACCOUNTBINDPHONEACTIVITY = 3;

  private static final int LAYOUT_ACCOUNTBINDPHONEFRAGMENT = 4;

  private static final int LAYOUT_ACCOUNTCONFIRMOLDPHONEFRAGMENT = 5;

  private static final int LAYOUT_ACCOUNTLOGINACTIVITY = 6;

  private static final int LAYOUT_ACCOUNTMODIFYACTIVITY = 7;

  private static final int LAYOUT_ACCOUNTMODIFYPHONEOKFRAGMENT = 8;

  private static final int LAYOUT_ACCOUNTPHONEREGISTERBINDEMAILFRAGMENT = 9;

  private static final int LAYOUT_ACCOUNTPHONEREGISTERFRAGMENT = 10;

  private static final int LAYOUT_ACCOUNTPROTOCOLVIEW = 11;

  private static final int LAYOUT_ACCOUNTREGISTERACTIVITY = 12;

  private static final int LAYOUT_ACCOUNTRETRIEVEPWDACTIVITY = 13;

  private static final int LAYOUT_ACCOUNTRETRIEVEPWDINPUTPHONEFRAGMENT = 14;

  private static final int LAYOUT_ACCOUNTRETRIEVEPWDRESETPWDFRAGMENT = 15;

  private static final int LAYOUT_ACCOUNTRETRIEVEPWDSMSCODEFRAGMENT = 16;

  private static final int LAYOUT_ACCOUNTSMSLOGINACTIVITY = 17;

  private static final int LAYOUT_ACCOUNTSMSLOGININPUTCODEFRAGMENT = 18;

  private static final int LAYOUT_ACCOUNTSMSLOGININPUTPHONEFRAGMENT = 19;

  private static final int LAYOUT_ACCOUNTTBINDPHONEACTIVITY = 20;

  private static final int LAYOUT_ACCOUNTTBINDPHONEFRAGMENT = 21;

  private static final int LAYOUT_ACCOUNTTHIRDPARTYLOGINVIEW = 22;

  private static final int LAYOUT_ACCOUNTUNREGISTERACTIVITY = 23;

  private static final int LAYOUT_ACCOUNTUNREGISTERREADITEMFRAGMENT = 24;

  private static final int LAYOUT_ACCOUNTUNREGISTERVERIFYSAFEFRAGMENT = 25;

  /**
   * From here the names begin with activity_, fragment_, header_ and other prefixes instead of
   * account_. The prefix is only part of the resource name; this class gives it no meaning.
   */
  private static final int LAYOUT_ACTIVITYAT = 26;

  private static final int LAYOUT_ACTIVITYQRCODEDECODER = 27;

  private static final int LAYOUT_ACTIVITYQRCODEGROUP = 28;

  private static final int LAYOUT_ACTIVITYQRCODEMY = 29;

  private static final int LAYOUT_ACTIVITYSHAREFRIEND = 30;

  private static final int LAYOUT_ACTIVITYSHAREGROUP = 31;

  private static final int LAYOUT_ACTIVITYSHAREMSG = 32;

  /**
   * The constants follow the alphabetical order of the layout names. They are private and used
   * only by name, so any unique positive values would work, and renumbering changes nothing
   * outside this class.
   */
  private static final int LAYOUT_FRAGMENTNONFRIENDAPPLY = 33;

  private static final int LAYOUT_FRAGMENTSHAREGROUPRECENT = 34;

  private static final int LAYOUT_FRAGMENTSHAREGROUPRESULT = 35;

  private static final int LAYOUT_FRAGMENTSHAREMSGRECENT = 36;

  private static final int LAYOUT_FRAGMENTSHAREMSGRESULT = 37;

  private static final int LAYOUT_FRAGMENTSHARESESSIONRECENT = 38;

  private static final int LAYOUT_FRAGMENTSHARESESSIONRESULT = 39;

  private static final int LAYOUT_HEADERNUMCOUNT = 40;

  private static final int LAYOUT_HEADERSHAREGROUPRECENT = 41;

  private static final int LAYOUT_HEADERSHARESESSIONRECENT = 42;

  private static final int LAYOUT_MAINTABFRAGMENTCONTAINER = 43;

  private static final int LAYOUT_SESSIONJOINGROUPAPPLYINFOACTIVITY = 44;

  private static final int LAYOUT_SESSIONJOINGROUPAPPLYINFOHEADER = 45;

  private static final int LAYOUT_SESSIONSESSIONINFOP2PACTIVITY = 46;

  private static final int LAYOUT_TIOABOUTAPPACTIVITY = 47;

  private static final int LAYOUT_TIOADDFRIENDFRAGMENT = 48;

  private static final int LAYOUT_TIOCHATFRAGMENT = 49;

  private static final int LAYOUT_TIOCURRINFOACTIVITY = 50;

  private static final int LAYOUT_TIOFRIENDFRAGMENT = 51;

  private static final int LAYOUT_TIOFRIENDINFOFRAGMENT = 52;

  private static final int LAYOUT_TIOGROUPMGRACTIVITY = 53;

  private static final int LAYOUT_TIOHOMETITLEBAR = 54;

  private static final int LAYOUT_TIOLOGINACTIVITY = 55;

  private static final int LAYOUT_TIOMAINACTIVITY = 56;

  private static final int LAYOUT_TIOMYSELFINFOFRAGMENT = 57;

  private static final int LAYOUT_TIOP2PMOREINFOBOTTOMDIALOG = 58;

  private static final int LAYOUT_TIOREGISTERACTIVITY = 59;

  private static final int LAYOUT_TIORETRIEVEPWDACTIVITY = 60;

  private static final int LAYOUT_TIOSILENTMGRACTIVITY = 61;

  private static final int LAYOUT_TIOUSERFRAGMENT = 62;

  private static final int LAYOUT_TIOUSERINFOACTIVITY = 63;

  /**
   * The highest local id, 64, equals the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP and
   * to InnerLayoutIdLookup's map. Capacity is only a sizing hint, so a 65th layout would still
   * work without changing it.
   */
  private static final int LAYOUT_TITLEBARSESSION = 64;

  /**
   * Keys are R.layout resource ids and values are the local constants above. Static initializers
   * run in textual order, which is why this declaration comes before the block that fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(64);

  static {
    // Each put ties one resource id to its local constant. If the same resource id were put twice,
    // SparseIntArray would keep only the later value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_account_activity, LAYOUT_ACCOUNTACCOUNTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_bind_new_phone_fragment, LAYOUT_ACCOUNTBINDNEWPHONEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_bind_phone_activity, LAYOUT_ACCOUNTBINDPHONEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_bind_phone_fragment, LAYOUT_ACCOUNTBINDPHONEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_confirm_old_phone_fragment, LAYOUT_ACCOUNTCONFIRMOLDPHONEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_login_activity, LAYOUT_ACCOUNTLOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_modify_activity, LAYOUT_ACCOUNTMODIFYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_modify_phone_ok_fragment, LAYOUT_ACCOUNTMODIFYPHONEOKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_phone_register_bind_email_fragment, LAYOUT_ACCOUNTPHONEREGISTERBINDEMAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_phone_register_fragment, LAYOUT_ACCOUNTPHONEREGISTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_protocol_view, LAYOUT_ACCOUNTPROTOCOLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_register_activity, LAYOUT_ACCOUNTREGISTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_retrieve_pwd_activity, LAYOUT_ACCOUNTRETRIEVEPWDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_retrieve_pwd_input_phone_fragment, LAYOUT_ACCOUNTRETRIEVEPWDINPUTPHONEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_retrieve_pwd_reset_pwd_fragment, LAYOUT_ACCOUNTRETRIEVEPWDRESETPWDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_retrieve_pwd_sms_code_fragment, LAYOUT_ACCOUNTRETRIEVEPWDSMSCODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_sms_login_activity, LAYOUT_ACCOUNTSMSLOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_sms_login_input_code_fragment, LAYOUT_ACCOUNTSMSLOGININPUTCODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_sms_login_input_phone_fragment, LAYOUT_ACCOUNTSMSLOGININPUTPHONEFRAGMENT);
    // account_t_bind_phone_activity and, on the next line, account_t_bind_phone_fragment get their
    // own constants. They are kept apart from account_bind_phone_activity and
    // account_bind_phone_fragment registered above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_t_bind_phone_activity, LAYOUT_ACCOUNTTBINDPHONEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_t_bind_phone_fragment, LAYOUT_ACCOUNTTBINDPHONEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_third_party_login_view, LAYOUT_ACCOUNTTHIRDPARTYLOGINVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_unregister_activity, LAYOUT_ACCOUNTUNREGISTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_unregister_readitem_fragment, LAYOUT_ACCOUNTUNREGISTERREADITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_unregister_verifysafe_fragment, LAYOUT_ACCOUNTUNREGISTERVERIFYSAFEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_at, LAYOUT_ACTIVITYAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qrcode_decoder, LAYOUT_ACTIVITYQRCODEDECODER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qrcode_group, LAYOUT_ACTIVITYQRCODEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qrcode_my, LAYOUT_ACTIVITYQRCODEMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_friend, LAYOUT_ACTIVITYSHAREFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_group, LAYOUT_ACTIVITYSHAREGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_msg, LAYOUT_ACTIVITYSHAREMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_non_friend_apply, LAYOUT_FRAGMENTNONFRIENDAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_group_recent, LAYOUT_FRAGMENTSHAREGROUPRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_group_result, LAYOUT_FRAGMENTSHAREGROUPRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_msg_recent, LAYOUT_FRAGMENTSHAREMSGRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_msg_result, LAYOUT_FRAGMENTSHAREMSGRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_session_recent, LAYOUT_FRAGMENTSHARESESSIONRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_session_result, LAYOUT_FRAGMENTSHARESESSIONRESULT);
    // header_ layouts are registered the same way as activities and fragments. The table tells
    // layouts apart only by resource id, not by the kind of screen they back.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_num_count, LAYOUT_HEADERNUMCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_share_group_recent, LAYOUT_HEADERSHAREGROUPRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_share_session_recent, LAYOUT_HEADERSHARESESSIONRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_tab_fragment_container, LAYOUT_MAINTABFRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.session_join_group_apply_info_activity, LAYOUT_SESSIONJOINGROUPAPPLYINFOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.session_join_group_apply_info_header, LAYOUT_SESSIONJOINGROUPAPPLYINFOHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.session_session_info_p2p_activity, LAYOUT_SESSIONSESSIONINFOP2PACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_aboutapp_activity, LAYOUT_TIOABOUTAPPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_add_friend_fragment, LAYOUT_TIOADDFRIENDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_chat_fragment, LAYOUT_TIOCHATFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_curr_info_activity, LAYOUT_TIOCURRINFOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_friend_fragment, LAYOUT_TIOFRIENDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_friend_info_fragment, LAYOUT_TIOFRIENDINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_group_mgr_activity, LAYOUT_TIOGROUPMGRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_home_title_bar, LAYOUT_TIOHOMETITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_login_activity, LAYOUT_TIOLOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_main_activity, LAYOUT_TIOMAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_myself_info_fragment, LAYOUT_TIOMYSELFINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_p2p_moreinfo_bottom_dialog, LAYOUT_TIOP2PMOREINFOBOTTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_register_activity, LAYOUT_TIOREGISTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_retrieve_pwd_activity, LAYOUT_TIORETRIEVEPWDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_silent_mgr_activity, LAYOUT_TIOSILENTMGRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_user_fragment, LAYOUT_TIOUSERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tio_user_info_activity, LAYOUT_TIOUSERINFOACTIVITY);
    // This is the last registration. A layout whose id is missing from this block gets 0 from the
    // lookup and so null from getDataBinder, even if a matching case exists below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.titlebar_session, LAYOUT_TITLEBARSESSION);
  }

  /**
   * Builds the binding object for one inflated root view. The resource id is first turned into a
   * local constant; 0 means the id is not registered here, and the method returns null without
   * reading the view, so an unrelated view with no tag does not throw. For a registered id, the
   * view must carry a tag equal to the exact string in the matching case. Example:
   * R.layout.activity_at yields 26, which selects case LAYOUT_ACTIVITYAT, and a view tagged
   * "layout/activity_at_0" gets a new ActivityAtBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray finds the key by binary search over its sorted resource ids, not by hashing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids registered by this class pass this test. For any other id the view is never
    // dereferenced, so even a null view raises no error.
    if(localizedLayoutId > 0) {
      // A null tag on a registered layout is a hard RuntimeException. An unregistered id, by
      // contrast, quietly yields null. This message does not name the layout; the
      // IllegalArgumentException messages below do.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is a case for every value from 1 to 64, and each case returns or throws. A
      // registered id therefore always ends inside this switch, with no fall-through.
      switch(localizedLayoutId) {
        // This pattern repeats in every case below. The tag is compared with
        // "literal".equals(tag), so a tag that is not a String simply fails the comparison. It
        // leads to the IllegalArgumentException rather than a ClassCastException, with the tag's
        // toString() in the message.
        case  LAYOUT_ACCOUNTACCOUNTACTIVITY: {
          if ("layout/account_account_activity_0".equals(tag)) {
            return new AccountAccountActivityBindingImpl(component, view);
          }
          // The message names both the layout and the tag received. For example, a view tagged
          // "layout/account_account_activity_1" ends here, because only the exact string above is
          // accepted.
          throw new IllegalArgumentException("The tag for account_account_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTBINDNEWPHONEFRAGMENT: {
          if ("layout/account_bind_new_phone_fragment_0".equals(tag)) {
            return new AccountBindNewPhoneFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_bind_new_phone_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTBINDPHONEACTIVITY: {
          if ("layout/account_bind_phone_activity_0".equals(tag)) {
            return new AccountBindPhoneActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_bind_phone_activity is invalid. Received: " + tag);
        }
        // account_bind_phone_activity (case 3) and account_bind_phone_fragment share a prefix, but
        // each accepts only its own tag. A view from one passed with the other's resource id
        // throws instead of being bound to the wrong class.
        case  LAYOUT_ACCOUNTBINDPHONEFRAGMENT: {
          if ("layout/account_bind_phone_fragment_0".equals(tag)) {
            return new AccountBindPhoneFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_bind_phone_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTCONFIRMOLDPHONEFRAGMENT: {
          if ("layout/account_confirm_old_phone_fragment_0".equals(tag)) {
            return new AccountConfirmOldPhoneFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_confirm_old_phone_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTLOGINACTIVITY: {
          if ("layout/account_login_activity_0".equals(tag)) {
            return new AccountLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTMODIFYACTIVITY: {
          if ("layout/account_modify_activity_0".equals(tag)) {
            return new AccountModifyActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_modify_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTMODIFYPHONEOKFRAGMENT: {
          if ("layout/account_modify_phone_ok_fragment_0".equals(tag)) {
            return new AccountModifyPhoneOkFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_modify_phone_ok_fragment is invalid. Received: " + tag);
        }
        // Matching is exact and case-sensitive. If the layout resource is renamed, this string,
        // the static-block put and the InnerLayoutIdLookup key must all change with it.
        case  LAYOUT_ACCOUNTPHONEREGISTERBINDEMAILFRAGMENT: {
          if ("layout/account_phone_register_bind_email_fragment_0".equals(tag)) {
            return new AccountPhoneRegisterBindEmailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_phone_register_bind_email_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTPHONEREGISTERFRAGMENT: {
          if ("layout/account_phone_register_fragment_0".equals(tag)) {
            return new AccountPhoneRegisterFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_phone_register_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTPROTOCOLVIEW: {
          if ("layout/account_protocol_view_0".equals(tag)) {
            return new AccountProtocolViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_protocol_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTREGISTERACTIVITY: {
          if ("layout/account_register_activity_0".equals(tag)) {
            return new AccountRegisterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_register_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTRETRIEVEPWDACTIVITY: {
          if ("layout/account_retrieve_pwd_activity_0".equals(tag)) {
            return new AccountRetrievePwdActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_retrieve_pwd_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTRETRIEVEPWDINPUTPHONEFRAGMENT: {
          if ("layout/account_retrieve_pwd_input_phone_fragment_0".equals(tag)) {
            return new AccountRetrievePwdInputPhoneFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_retrieve_pwd_input_phone_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTRETRIEVEPWDRESETPWDFRAGMENT: {
          if ("layout/account_retrieve_pwd_reset_pwd_fragment_0".equals(tag)) {
            return new AccountRetrievePwdResetPwdFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_retrieve_pwd_reset_pwd_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTRETRIEVEPWDSMSCODEFRAGMENT: {
          if ("layout/account_retrieve_pwd_sms_code_fragment_0".equals(tag)) {
            return new AccountRetrievePwdSmsCodeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_retrieve_pwd_sms_code_fragment is invalid. Received: " + tag);
        }
        // The three sms_login layouts (cases 17, 18 and 19) each have their own binding class.
        // Which one is built depends only on layoutId; the tag must then agree with it.
        case  LAYOUT_ACCOUNTSMSLOGINACTIVITY: {
          if ("layout/account_sms_login_activity_0".equals(tag)) {
            return new AccountSmsLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_sms_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSMSLOGININPUTCODEFRAGMENT: {
          if ("layout/account_sms_login_input_code_fragment_0".equals(tag)) {
            return new AccountSmsLoginInputCodeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_sms_login_input_code_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSMSLOGININPUTPHONEFRAGMENT: {
          if ("layout/account_sms_login_input_phone_fragment_0".equals(tag)) {
            return new AccountSmsLoginInputPhoneFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_sms_login_input_phone_fragment is invalid. Received: " + tag);
        }
        // Reached for LAYOUT_ACCOUNTTBINDPHONEACTIVITY (20). A view tagged
        // "layout/account_bind_phone_activity_0" belongs in case 3, not here, because the case is
        // chosen by resource id and the tag only confirms it. That tag arriving here throws.
        case  LAYOUT_ACCOUNTTBINDPHONEACTIVITY: {
          if ("layout/account_t_bind_phone_activity_0".equals(tag)) {
            return new AccountTBindPhoneActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_t_bind_phone_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTTBINDPHONEFRAGMENT: {
          if ("layout/account_t_bind_phone_fragment_0".equals(tag)) {
            return new AccountTBindPhoneFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_t_bind_phone_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTTHIRDPARTYLOGINVIEW: {
          if ("layout/account_third_party_login_view_0".equals(tag)) {
            return new AccountThirdPartyLoginViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_third_party_login_view is invalid. Received: " + tag);
        }
        // The three account_unregister layouts (cases 23, 24 and 25) are separate entries, each
        // with its own tag check and binding class.
        case  LAYOUT_ACCOUNTUNREGISTERACTIVITY: {
          if ("layout/account_unregister_activity_0".equals(tag)) {
            return new AccountUnregisterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_unregister_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTUNREGISTERREADITEMFRAGMENT: {
          if ("layout/account_unregister_readitem_fragment_0".equals(tag)) {
            return new AccountUnregisterReaditemFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_unregister_readitem_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTUNREGISTERVERIFYSAFEFRAGMENT: {
          if ("layout/account_unregister_verifysafe_fragment_0".equals(tag)) {
            return new AccountUnregisterVerifysafeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_unregister_verifysafe_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAT: {
          if ("layout/activity_at_0".equals(tag)) {
            return new ActivityAtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_at is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRCODEDECODER: {
          if ("layout/activity_qrcode_decoder_0".equals(tag)) {
            return new ActivityQrcodeDecoderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qrcode_decoder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRCODEGROUP: {
          if ("layout/activity_qrcode_group_0".equals(tag)) {
            return new ActivityQrcodeGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qrcode_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRCODEMY: {
          if ("layout/activity_qrcode_my_0".equals(tag)) {
            return new ActivityQrcodeMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qrcode_my is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREFRIEND: {
          if ("layout/activity_share_friend_0".equals(tag)) {
            return new ActivityShareFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREGROUP: {
          if ("layout/activity_share_group_0".equals(tag)) {
            return new ActivityShareGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREMSG: {
          if ("layout/activity_share_msg_0".equals(tag)) {
            return new ActivityShareMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNONFRIENDAPPLY: {
          if ("layout/fragment_non_friend_apply_0".equals(tag)) {
            return new FragmentNonFriendApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_non_friend_apply is invalid. Received: " + tag);
        }
        // fragment_share_group_recent and header_share_group_recent (case 41) are separate
        // layouts. A view tagged "layout/header_share_group_recent_0" that arrives with this
        // fragment's resource id fails the check here.
        case  LAYOUT_FRAGMENTSHAREGROUPRECENT: {
          if ("layout/fragment_share_group_recent_0".equals(tag)) {
            return new FragmentShareGroupRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_group_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREGROUPRESULT: {
          if ("layout/fragment_share_group_result_0".equals(tag)) {
            return new FragmentShareGroupResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_group_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREMSGRECENT: {
          if ("layout/fragment_share_msg_recent_0".equals(tag)) {
            return new FragmentShareMsgRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_msg_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREMSGRESULT: {
          if ("layout/fragment_share_msg_result_0".equals(tag)) {
            return new FragmentShareMsgResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_msg_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARESESSIONRECENT: {
          if ("layout/fragment_share_session_recent_0".equals(tag)) {
            return new FragmentShareSessionRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_session_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARESESSIONRESULT: {
          if ("layout/fragment_share_session_result_0".equals(tag)) {
            return new FragmentShareSessionResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_session_result is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERNUMCOUNT: {
          if ("layout/header_num_count_0".equals(tag)) {
            return new HeaderNumCountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_num_count is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERSHAREGROUPRECENT: {
          if ("layout/header_share_group_recent_0".equals(tag)) {
            return new HeaderShareGroupRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_share_group_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERSHARESESSIONRECENT: {
          if ("layout/header_share_session_recent_0".equals(tag)) {
            return new HeaderShareSessionRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_share_session_recent is invalid. Received: " + tag);
        }
        // Like every case, this builds a fresh binding object on each call. Nothing is cached in
        // this class, so binding the same view twice yields two distinct objects.
        case  LAYOUT_MAINTABFRAGMENTCONTAINER: {
          if ("layout/main_tab_fragment_container_0".equals(tag)) {
            return new MainTabFragmentContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_tab_fragment_container is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSIONJOINGROUPAPPLYINFOACTIVITY: {
          if ("layout/session_join_group_apply_info_activity_0".equals(tag)) {
            return new SessionJoinGroupApplyInfoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for session_join_group_apply_info_activity is invalid. Received: " + tag);
        }
        // The activity layout (case 44) and this header differ only in the last word of their
        // tags. The exact comparison still tells them apart, so a view from one cannot be bound as
        // the other.
        case  LAYOUT_SESSIONJOINGROUPAPPLYINFOHEADER: {
          if ("layout/session_join_group_apply_info_header_0".equals(tag)) {
            return new SessionJoinGroupApplyInfoHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for session_join_group_apply_info_header is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSIONSESSIONINFOP2PACTIVITY: {
          if ("layout/session_session_info_p2p_activity_0".equals(tag)) {
            return new SessionSessionInfoP2pActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for session_session_info_p2p_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOABOUTAPPACTIVITY: {
          if ("layout/tio_aboutapp_activity_0".equals(tag)) {
            return new TioAboutappActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_aboutapp_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOADDFRIENDFRAGMENT: {
          if ("layout/tio_add_friend_fragment_0".equals(tag)) {
            return new TioAddFriendFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_add_friend_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOCHATFRAGMENT: {
          if ("layout/tio_chat_fragment_0".equals(tag)) {
            return new TioChatFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_chat_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOCURRINFOACTIVITY: {
          if ("layout/tio_curr_info_activity_0".equals(tag)) {
            return new TioCurrInfoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_curr_info_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOFRIENDFRAGMENT: {
          if ("layout/tio_friend_fragment_0".equals(tag)) {
            return new TioFriendFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_friend_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOFRIENDINFOFRAGMENT: {
          if ("layout/tio_friend_info_fragment_0".equals(tag)) {
            return new TioFriendInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_friend_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOGROUPMGRACTIVITY: {
          if ("layout/tio_group_mgr_activity_0".equals(tag)) {
            return new TioGroupMgrActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_group_mgr_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOHOMETITLEBAR: {
          if ("layout/tio_home_title_bar_0".equals(tag)) {
            return new TioHomeTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_home_title_bar is invalid. Received: " + tag);
        }
        // tio_login_activity (55) and account_login_activity (6) are different layouts with
        // separate bindings. A view is accepted here only if its tag agrees with the resource id
        // that selected this case.
        case  LAYOUT_TIOLOGINACTIVITY: {
          if ("layout/tio_login_activity_0".equals(tag)) {
            return new TioLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOMAINACTIVITY: {
          if ("layout/tio_main_activity_0".equals(tag)) {
            return new TioMainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOMYSELFINFOFRAGMENT: {
          if ("layout/tio_myself_info_fragment_0".equals(tag)) {
            return new TioMyselfInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_myself_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOP2PMOREINFOBOTTOMDIALOG: {
          if ("layout/tio_p2p_moreinfo_bottom_dialog_0".equals(tag)) {
            return new TioP2pMoreinfoBottomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_p2p_moreinfo_bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOREGISTERACTIVITY: {
          if ("layout/tio_register_activity_0".equals(tag)) {
            return new TioRegisterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_register_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TIORETRIEVEPWDACTIVITY: {
          if ("layout/tio_retrieve_pwd_activity_0".equals(tag)) {
            return new TioRetrievePwdActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_retrieve_pwd_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOSILENTMGRACTIVITY: {
          if ("layout/tio_silent_mgr_activity_0".equals(tag)) {
            return new TioSilentMgrActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_silent_mgr_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOUSERFRAGMENT: {
          if ("layout/tio_user_fragment_0".equals(tag)) {
            return new TioUserFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_user_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TIOUSERINFOACTIVITY: {
          if ("layout/tio_user_info_activity_0".equals(tag)) {
            return new TioUserInfoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tio_user_info_activity is invalid. Received: " + tag);
        }
        // This is the final case. The switch has no default, so a local id outside 1 to 64 would
        // leave it and return null, though the static table only produces values in that range.
        case  LAYOUT_TITLEBARSESSION: {
          if ("layout/titlebar_session_0".equals(tag)) {
            return new TitlebarSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for titlebar_session is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not registered in INTERNAL_LAYOUT_ID_LOOKUP, since every
    // registered value returns or throws in the switch. Null tells the caller that this mapper has
    // no binding for the id.
    return null;
  }

  /**
   * Variant for a layout inflated as several root views. A null or empty array returns null before
   * any lookup. For a registered id only views[0] is checked, and a missing tag there throws. The
   * switch below has no cases, so every registered id then returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id translation as the single-view method. An unregistered id skips the tag
    // check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the method never looks at the other elements of views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: given "layout/titlebar_session_0" it returns
   * R.layout.titlebar_session. The first call starts InnerLayoutIdLookup's class initialization,
   * which fills its map; later calls only read it.
   */
  @Override
  public int getLayoutId(String tag) {
    // 0 is the shared "no layout" answer, used both here and for unknown tags, so callers test a
    // single value.
    if (tag == null) {
      return 0;
    }
    // The lookup is exact. "layout/titlebar_session_1", or a tag without the layout/ prefix, gives
    // null and so 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing. Returning tmpVal directly when it is null would
    // throw NullPointerException, so the conditional only unboxes a value that is present.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through InnerBrLookup. 0 gives "_all" and 1 gives
   * "data". Any other id gives null, because SparseArray.get returns null for a missing key.
   * Unlike getLayoutId, there is no fallback value.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers this one depends on: one from the androidx base adapters and six from
   * other packages. A new list with fresh mapper instances is built on every call. The capacity of
   * 7 equals the number of adds, so the list never grows.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tiocloud.verification.DataBinderMapperImpl());
    result.add(new com.nortanex.androidutils.DataBinderMapperImpl());
    result.add(new com.nortanex.appupdate.DataBinderMapperImpl());
    result.add(new com.nortanex.audiorecord.DataBinderMapperImpl());
    result.add(new com.nortanex.db.DataBinderMapperImpl());
    result.add(new com.nortanex.social.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for BR id names. As a nested class, its static block runs only when convertBrIdToString
   * first reads sKeys, not when DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 matches the two entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 pairs with "_all" and id 1 with "data". Keys must stay unique, since a second put
      // with the same key replaces the first.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  /**
   * Holder for the tag-to-layout map used by getLayoutId, built lazily on first access like
   * InnerBrLookup. Its keys are the same strings the switch in getDataBinder compares against, so
   * both must change together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With HashMap's default load factor of 0.75, capacity 64 gives a resize threshold of 48.
     * Putting all 64 entries below therefore triggers one internal resize, with no effect on the
     * results.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(64);

    static {
      // Each key is a view tag string and each value the matching resource id. For example, this
      // entry makes getLayoutId("layout/account_account_activity_0") return
      // R.layout.account_account_activity, which INTERNAL_LAYOUT_ID_LOOKUP then maps to 1.
      sKeys.put("layout/account_account_activity_0", R.layout.account_account_activity);
      sKeys.put("layout/account_bind_new_phone_fragment_0", R.layout.account_bind_new_phone_fragment);
      sKeys.put("layout/account_bind_phone_activity_0", R.layout.account_bind_phone_activity);
      sKeys.put("layout/account_bind_phone_fragment_0", R.layout.account_bind_phone_fragment);
      sKeys.put("layout/account_confirm_old_phone_fragment_0", R.layout.account_confirm_old_phone_fragment);
      sKeys.put("layout/account_login_activity_0", R.layout.account_login_activity);
      sKeys.put("layout/account_modify_activity_0", R.layout.account_modify_activity);
      sKeys.put("layout/account_modify_phone_ok_fragment_0", R.layout.account_modify_phone_ok_fragment);
      sKeys.put("layout/account_phone_register_bind_email_fragment_0", R.layout.account_phone_register_bind_email_fragment);
      sKeys.put("layout/account_phone_register_fragment_0", R.layout.account_phone_register_fragment);
      sKeys.put("layout/account_protocol_view_0", R.layout.account_protocol_view);
      sKeys.put("layout/account_register_activity_0", R.layout.account_register_activity);
      sKeys.put("layout/account_retrieve_pwd_activity_0", R.layout.account_retrieve_pwd_activity);
      sKeys.put("layout/account_retrieve_pwd_input_phone_fragment_0", R.layout.account_retrieve_pwd_input_phone_fragment);
      sKeys.put("layout/account_retrieve_pwd_reset_pwd_fragment_0", R.layout.account_retrieve_pwd_reset_pwd_fragment);
      sKeys.put("layout/account_retrieve_pwd_sms_code_fragment_0", R.layout.account_retrieve_pwd_sms_code_fragment);
      sKeys.put("layout/account_sms_login_activity_0", R.layout.account_sms_login_activity);
      sKeys.put("layout/account_sms_login_input_code_fragment_0", R.layout.account_sms_login_input_code_fragment);
      sKeys.put("layout/account_sms_login_input_phone_fragment_0", R.layout.account_sms_login_input_phone_fragment);
      sKeys.put("layout/account_t_bind_phone_activity_0", R.layout.account_t_bind_phone_activity);
      sKeys.put("layout/account_t_bind_phone_fragment_0", R.layout.account_t_bind_phone_fragment);
      sKeys.put("layout/account_third_party_login_view_0", R.layout.account_third_party_login_view);
      sKeys.put("layout/account_unregister_activity_0", R.layout.account_unregister_activity);
      sKeys.put("layout/account_unregister_readitem_fragment_0", R.layout.account_unregister_readitem_fragment);
      sKeys.put("layout/account_unregister_verifysafe_fragment_0", R.layout.account_unregister_verifysafe_fragment);
      // Entries follow the same alphabetical order as the constants and the static block, so the
      // three lists can be compared line by line. The order itself has no effect on a HashMap.
      sKeys.put("layout/activity_at_0", R.layout.activity_at);
      sKeys.put("layout/activity_qrcode_decoder_0", R.layout.activity_qrcode_decoder);
      sKeys.put("layout/activity_qrcode_group_0", R.layout.activity_qrcode_group);
      sKeys.put("layout/activity_qrcode_my_0", R.layout.activity_qrcode_my);
      sKeys.put("layout/activity_share_friend_0", R.layout.activity_share_friend);
      sKeys.put("layout/activity_share_group_0", R.layout.activity_share_group);
      sKeys.put("layout/activity_share_msg_0", R.layout.activity_share_msg);
      sKeys.put("layout/fragment_non_friend_apply_0", R.layout.fragment_non_friend_apply);
      sKeys.put("layout/fragment_share_group_recent_0", R.layout.fragment_share_group_recent);
      sKeys.put("layout/fragment_share_group_result_0", R.layout.fragment_share_group_result);
      sKeys.put("layout/fragment_share_msg_recent_0", R.layout.fragment_share_msg_recent);
      sKeys.put("layout/fragment_share_msg_result_0", R.layout.fragment_share_msg_result);
      sKeys.put("layout/fragment_share_session_recent_0", R.layout.fragment_share_session_recent);
      sKeys.put("layout/fragment_share_session_result_0", R.layout.fragment_share_session_result);
      sKeys.put("layout/header_num_count_0", R.layout.header_num_count);
      sKeys.put("layout/header_share_group_recent_0", R.layout.header_share_group_recent);
      sKeys.put("layout/header_share_session_recent_0", R.layout.header_share_session_recent);
      sKeys.put("layout/main_tab_fragment_container_0", R.layout.main_tab_fragment_container);
      sKeys.put("layout/session_join_group_apply_info_activity_0", R.layout.session_join_group_apply_info_activity);
      sKeys.put("layout/session_join_group_apply_info_header_0", R.layout.session_join_group_apply_info_header);
      sKeys.put("layout/session_session_info_p2p_activity_0", R.layout.session_session_info_p2p_activity);
      sKeys.put("layout/tio_aboutapp_activity_0", R.layout.tio_aboutapp_activity);
      sKeys.put("layout/tio_add_friend_fragment_0", R.layout.tio_add_friend_fragment);
      sKeys.put("layout/tio_chat_fragment_0", R.layout.tio_chat_fragment);
      sKeys.put("layout/tio_curr_info_activity_0", R.layout.tio_curr_info_activity);
      sKeys.put("layout/tio_friend_fragment_0", R.layout.tio_friend_fragment);
      sKeys.put("layout/tio_friend_info_fragment_0", R.layout.tio_friend_info_fragment);
      sKeys.put("layout/tio_group_mgr_activity_0", R.layout.tio_group_mgr_activity);
      sKeys.put("layout/tio_home_title_bar_0", R.layout.tio_home_title_bar);
      sKeys.put("layout/tio_login_activity_0", R.layout.tio_login_activity);
      sKeys.put("layout/tio_main_activity_0", R.layout.tio_main_activity);
      sKeys.put("layout/tio_myself_info_fragment_0", R.layout.tio_myself_info_fragment);
      sKeys.put("layout/tio_p2p_moreinfo_bottom_dialog_0", R.layout.tio_p2p_moreinfo_bottom_dialog);
      sKeys.put("layout/tio_register_activity_0", R.layout.tio_register_activity);
      sKeys.put("layout/tio_retrieve_pwd_activity_0", R.layout.tio_retrieve_pwd_activity);
      sKeys.put("layout/tio_silent_mgr_activity_0", R.layout.tio_silent_mgr_activity);
      sKeys.put("layout/tio_user_fragment_0", R.layout.tio_user_fragment);
      sKeys.put("layout/tio_user_info_activity_0", R.layout.tio_user_info_activity);
      // Last entry. A layout present in the switch but missing here would still bind correctly,
      // yet getLayoutId would return 0 for its tag.
      sKeys.put("layout/titlebar_session_0", R.layout.titlebar_session);
    }
  }
}
