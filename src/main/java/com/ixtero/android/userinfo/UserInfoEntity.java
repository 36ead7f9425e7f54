/*
 * Holds one user's profile in plain mutable fields and serves it through the IxteRoUserInfo
 * interface. Instances come from four sources: the DAO's cursor mapping through setters, fromProto
 * reading a FieldUpdateModel by tag number, fromJson reading the same tags as string keys, and
 * fromUser copying a UserProto.User. Each source fills a different subset of fields, so a field a
 * source skips stays null, 0 or 0l. The extension string holds extra key-value data:
 * getExtensionMap decodes it on each call, and fromUser decodes it, adds entries and re-encodes
 * it.
 */
package com.ixtero.android.userinfo;

import android.text.TextUtils;

import com.ixtero.android.message.ExtensionCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.uinfo.constant.GenderEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoEntity implements IxteRoUserInfo {

	private String account;
	
	private String name;
	
	private String avatar;
	
	private String signature;
	
	/**
	 * Boxed so it can stay null when no source supplies a gender, for example fromUser with a sex
	 * other than 0 or 1.
	 */
	private Integer gender;
	
	private String email;
	
	private String birthday;
	
	private String mobile;
	
	private String phone;
	
	private String title;
	
	private long priority;
	
	private int type;

	private String pid; // 所属组织id
	
	private String extension;

	/**
	 * Stays 0 when no source supplies it, the same value the DAO's getUpdateTime returns for a
	 * missing row.
	 */
	private long updatetime = 0; // 修改时间

	private String domain; // 所属域

	private long bits = 0l; // 标签位
	
	/**
	 * Filled only by fromUser or setPath; the DAO's row mapping and both tag parsers leave it
	 * null.
	 */
	private String path;
	
	/**
	 * password and bizrole are package-private rather than private; like path, only fromUser or
	 * their setters set them.
	 */
	String password;
	
	String bizrole;

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public final long getUpdatetime() {
        return updatetime;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public String getDomain() {
        return domain;
    }


    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public final String getAccount() {
        return account;
    }

    @Override
    public final String getAvatar() {
        return avatar;
    }

    @Override
    public final String getBirthday() {
        return birthday;
    }

    @Override
    public long getBits() {
        return bits;
    }
    
    @Override
	public String getBizrole() {
		return bizrole;
	}

	@Override
    public final String getEmail() {
        return email;
    }

    @Override
    public final String getExtension() {
        return extension;
    }

    @Override
    public final Map<String, Object> getExtensionMap() {
        // Decodes the extension string anew on every call, so changes to the returned map reach
        // extension only if the map is encoded back, as fromUser does.
        return ExtensionCodec.decode(extension);
    }

    @Override
    public final GenderEnum getGenderEnum() {
        return GenderEnum.genderOfValue(gender);
    }

    @Override
    public final String getMobile() {
        return mobile;
    }

    @Override
    public final String getName() {
        return name;
    }
    
    @Override
    public String getPassword() {
    	return password;
    }
    
    @Override
    public String getPath() {
    	return path;
    }

	@Override
	public String getPid() {
		return pid;
	}

	@Override
	public long getPriority() {
		return priority;
	}

	@Override
    public final String getSignature() {
        return signature;
    }

    @Override
    public int getType() {
        return type;
    }

    
    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setName(String name) {
        this.name = name;
    }
    
    public void setPassword(String password) {
    	this.password = password;
    }
    
    public void setPath(String path) {
    	this.path = path;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public void setPid(String pid) {
		this.pid = pid;
	}

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getPhone() {
        return phone;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    
    public void setBizrole(String bizrole) {
        this.bizrole = bizrole;
    }
    
    public void setPriority(long priority) {
		this.priority = priority;
	}
    
    public String getTitle() {
        return title;
    }

    /**
     * 从pb解析
     *
     * @param fum field-update-model
     * @return 用户信息
     */
    public final static UserInfoEntity fromProto(FieldUpdateModel fum) {
        // Reads tags 1, 3 to 10, 13, 14 and 15 into the matching fields; phone, title, priority,
        // type, pid, path, password and bizrole stay unset.
        UserInfoEntity uie = new UserInfoEntity();
        uie.account = fum.getString(1);
        uie.name = fum.getString(3);
        uie.avatar = fum.getString(4);
        uie.signature = fum.getString(5);
        uie.gender = fum.getInteger(6);
        uie.email = fum.getString(7);
        uie.birthday = fum.getString(8);
        uie.mobile = fum.getString(9);
        uie.extension = fum.getString(10);
        uie.updatetime = fum.getLong(13);
        uie.bits = fum.getLong(14);
        uie.domain = fum.getString(15);
        return uie;
    }
    
    public final void setAccount(String account) {
        this.account = account;
    }

    public final Integer getGender() {
        return gender;
    }

    public final void setGender(Integer gender) {
        this.gender = gender;
    }
    
    public void setType(int type) {
    	this.type = type;
    }
    
    public void setBits(long bits) {
    	this.bits = bits;
    }
    
    public final static UserInfoEntity fromJson(JSONObject jsonObject) throws JSONException {
        // Uses the same numbering as fromProto as string keys, so key 6 is gender and key 13 is
        // updatetime; a missing key leaves the field at its default, while a present key 6, 13 or
        // 14 whose value isn't numeric makes getInt or getLong throw JSONException.
        UserInfoEntity uie = new UserInfoEntity();
        if (jsonObject.has("1")) {
            uie.account = jsonObject.getString("1");
        }
        if (jsonObject.has("3")) {
            uie.name = jsonObject.getString("3");
        }
        if (jsonObject.has("4")) {
            uie.avatar = jsonObject.getString("4");
        }
        if (jsonObject.has("5")) {
            uie.signature = jsonObject.getString("5");
        }
        if (jsonObject.has("6")) {
            uie.gender = jsonObject.getInt("6");
        }
        if (jsonObject.has("7")) {
            uie.email = jsonObject.getString("7");
        }
        if (jsonObject.has("8")) {
            uie.birthday = jsonObject.getString("8");
        }
        if (jsonObject.has("9")) {
            uie.mobile = jsonObject.getString("9");
        }
        if (jsonObject.has("10")) {
            uie.extension = jsonObject.getString("10");
        }
        if (jsonObject.has("13")) {
            uie.updatetime = jsonObject.getLong("13");
        }
        if (jsonObject.has("14")) {
            uie.bits = jsonObject.getLong("14");
        }
        if (jsonObject.has("15")) {
            uie.domain = jsonObject.getString("15");
        }

        return uie;
    }

	public final static UserInfoEntity fromUser(UserProto.User user) {
		UserInfoEntity uie = new UserInfoEntity();
	    uie.account = user.getUsername();
	    uie.name = user.getName();
	    uie.signature = user.getLabel();
	    // Sex 1 becomes gender 2 and sex 0 becomes gender 1; any other sex leaves gender null.
	    if(user.getSex() == 1) {
	    	uie.gender = 2;
			}
	    if(user.getSex() == 0) {
	    	uie.gender = 1;
			}
	    uie.email = user.getEmail();
	    // Birthday and title are set to empty strings rather than left null, unlike in fromProto
	    // and fromJson.
	    uie.birthday = "";
	    uie.mobile = user.getMobile();
	    uie.phone = user.getPhone();
	    uie.title = "";
	    uie.priority = Long.valueOf(user.getPriority());
	    uie.type = user.getType();
	    uie.pid = user.getPid();
	    // An empty or null up string gives updatetime 0, up 42 gives 42L, and a non-numeric value
	    // makes Long.valueOf throw NumberFormatException.
	    uie.updatetime = (TextUtils.isEmpty(user.getUp())?0l:Long.valueOf(user.getUp()));
	    uie.bits = user.getBits();
	    uie.domain = user.getDomain();
	    uie.path = user.getPath();
	    uie.password = user.getPassword();
	    uie.bizrole = user.getBizrole();
        
        uie.extension = user.getExtension();
	    // Starts from the user's own extension, decodes it, and creates a new map if decoding
	    // gives null; non-empty voipphone and vpp values are added, replacing existing keys of the
	    // same name, and the map is then encoded back into extension.
	    Map<String, Object> ext = uie.getExtensionMap();
	    if(ext == null) { 
	    	ext = new HashMap<>();
	    }
	    if(!TextUtils.isEmpty(user.getVoipphone())) {
	    	ext.put("voipphone", user.getVoipphone());
	    }
	    if(!TextUtils.isEmpty(user.getVpp())) {
	    	ext.put("vpp", user.getVpp());
	    }
	    uie.extension = ExtensionCodec.encode(ext);
	    
	    return uie;
	}

}
