/*
 * Models the user both as a Room row in table user, indexed on user_id, and as a Gson-mapped
 * object, with a shared guest instance for the signed-out state. copyUser builds an instance from
 * a network UserNetBean and picks email or phone as the account type from whether an email is
 * present. The account-type getters fall back to the email field when accountType is empty.
 * isLogin compares the id with the guest id. The email and accountType setters turn null into an
 * empty string, so the non-null columns always get a value.
 */
package com.galtavo.entity.user;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.galtavo.entity.login.UserNetBean;
import com.galtavo.entity.login.UserRightCosBean;
import com.galtavo.string.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.StringHelper;

import app.reflect.ResourceTextKt;

/**
 * 用户信息
 */
@Entity(indices = {@Index(value = {"user_id"})}, tableName = "user")
public class UserInfo implements Serializable {
    /**
     * 非登录状态下使用的id
     */
    public static final String USER_NOT_LOGIN_USER_ID = "-1";
    // A single shared guest object; its nickname is set once in the static block below, and any
    // code that changes it changes the guest seen by every caller.
    public static final UserInfo USER_NOT_LOGIN = new UserInfo(USER_NOT_LOGIN_USER_ID);

    static {
        // Runs during class initialisation, so the string resource is read the first time UserInfo
        // is used.
        USER_NOT_LOGIN.setNickName(ResourceTextKt.getStringRes(R.string.tourists_21b0ef));
    }

    /**
     * 登录方式：邮箱
     */
    public static final String ACCOUNT_TYPE_EMAIL = "email";
    /**
     * 登录方式：手机号
     */
    public static final String ACCOUNT_TYPE_PHONE = "phone";

    // Email takes priority. With a non-empty email, the account type is email and the nickname is
    // the email. With a null or empty email, the account type is phone and the nickname is the
    // username. The token is not copied, so it keeps its empty default.
    public static UserInfo copyUser(@NotNull UserNetBean userBean) {
        UserInfo userInfo = new UserInfo(userBean.getUuid());
        userInfo.setEmail(userBean.getEmail());
        userInfo.setAccountType(TextUtils.isEmpty(userBean.getEmail()) ? ACCOUNT_TYPE_PHONE : ACCOUNT_TYPE_EMAIL);
        userInfo.setNickName(TextUtils.isEmpty(userBean.getEmail()) ? userBean.getUsername() : userBean.getEmail());
        userInfo.setAvatar(userBean.getAvatar());
        userInfo.setMobile(userBean.getMobile());
        userInfo.setHasVip(userBean.getHasVip());
        userInfo.setVipExpireTime(userBean.getVipEndTime());
        userInfo.setUserRightCos(userBean.getMyRightsCos());
        return userInfo;
    }

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    @SerializedName("id")
    String userId;

    @SerializedName("avatar")
    String avatar = "";

    @SerializedName("mobile")
    String mobile = "";

    @SerializedName("email")
    @ColumnInfo(name = "email", defaultValue = "''")
    @NonNull
    String email = "";

    // The column default is phone, but a new object starts with an empty string, which
    // getAccountType and isEmailAccount treat as unset and resolve from email.
    @ColumnInfo(name = "account_type", defaultValue = "'" + ACCOUNT_TYPE_PHONE + "'")
    @NonNull
    String accountType = "";

    /**
     * 昵称
     */
    @SerializedName("nickname")
    @ColumnInfo(name = "nick_name")
    String nickName = "";

    // token and userRightCos have no SerializedName, so Gson maps them by field name.
    String token = "";

    List<UserRightCosBean> userRightCos;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    //用户是否开通VIP
    boolean hasVip = false;
    //VIP过期时间
    String vipExpireTime = "";

    // Resolves in order: a non-empty accountType; otherwise email, if an email is stored;
    // otherwise phone. For example, an empty accountType with any non-empty email gives email, and
    // both empty gives phone.
    public String getAccountType() {
        if (!TextUtils.isEmpty(accountType)) {
            return accountType;
        } else if (!TextUtils.isEmpty(email)) {
            return ACCOUNT_TYPE_EMAIL;
        }
        return ACCOUNT_TYPE_PHONE;
    }

    // Unlike getAccountType, this ignores the email field, so an empty accountType yields phone
    // even when an email is stored.
    public String getAccountTypeStrict() {
        if (!TextUtils.isEmpty(accountType)) {
            return accountType;
        }
        return ACCOUNT_TYPE_PHONE;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public List<UserRightCosBean> getUserRightCos() {
        return userRightCos;
    }

    // Uses the same precedence as getAccountType: a non-empty accountType decides alone, and only
    // when it is empty does a stored email make this an email account.
    public boolean isEmailAccount() {
        if (!TextUtils.isEmpty(accountType)) {
            return TextUtils.equals(accountType, ACCOUNT_TYPE_EMAIL);
        }
        return !TextUtils.isEmpty(email);
    }

    public boolean isHasVip() {
        return hasVip;
    }

    // Any id other than the guest id counts as logged in, whatever the token holds.
    public boolean isLogin() {
        return !userId.equals(USER_NOT_LOGIN_USER_ID);
    }

    // Null becomes an empty string, so the NonNull account_type field never holds null; the
    // getters then read empty as unset and derive the type from email.
    public void setAccountType(String accountType) {
        if (accountType == null) {
            accountType = "";
        }
        this.accountType = accountType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    // Null becomes an empty string to keep the NonNull email column filled; the account-type logic
    // reads empty as no email.
    public void setEmail(String email) {
        if (email == null) {
            email = "";
        }
        this.email = email;
    }

    public void setHasVip(boolean hasVip) {
        this.hasVip = hasVip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public void setUserRightCos(List<UserRightCosBean> userRightCos) {
        this.userRightCos = userRightCos;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    @Override
    public String toString() {
        // Prints the identity and contact fields and the token; userRightCos, hasVip and
        // vipExpireTime are left out.
        return StringHelper.appendStrings(new StringBuilder("UserInfo{userId='").append(userId)
                .append("', avatar='").append(avatar)
                .append("', mobile='").append(mobile)
                .append("', email='").append(email)
                .append("', accountType='").append(accountType)
                .append("', nickName='").append(nickName)
                .append("', token='"), token, "'}");
    }
}
