/*
 * Holds one user's profile and converts it to and from JSON along three routes: a streaming walk
 * over a Jackson parser in parse, a tree walk in fromNode and in the nested Deserializer, and
 * string conversion in fromJson and toJson. The string route uses a mapper whose module sends
 * every UserInfo to the nested Serializer and Deserializer. Nested parts such as avatar, schools,
 * club, major and hometown are handed to their own types' readers. The Serializer writes under the
 * same keys the readers look up, so toJson output reads back through fromJson. Equality and
 * hashing depend on id alone.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.JSONUtil;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.country.City;

import java.io.IOException;
import java.io.Serializable;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

/**
 * Implements Serializable, but selected is transient, so Java serialization skips it; the custom
 * JSON Serializer also leaves out selected and sendFirendRequest.
 */
public class UserInfo implements Serializable {

	/**
	 * Filled by City.fromJsonParser in parse or City.fromeJsonNote in the tree readers, and
	 * exposed as getHomeTown/setHomeTown.
	 */
	private City hometown;

	private boolean friended;

	/**
	 * Changed only through its setter: no reader in this class fills it, and the Serializer does
	 * not write it.
	 */
	private boolean sendFirendRequest;

	int universityClass;

	private UniversityMajorInfo universityMajor;

	String degree;

	int affection;

	private boolean superstar;

	private String name;

	private long birth;

	private SchoolInfo school;

	/**
	 * Stored under the JSON key undergraduateSchool but reached through getGraduateSchool and
	 * setGraduateSchool.
	 */
	private UndergraduateSchoolInfo undergraduateSchool;

	/**
	 * Read and written under the JSON key campusClub.
	 */
	private CampusClubInfo club;

	private SchoolInfo academy;

	private SchoolInfo seniorSchool;

	private ImageInfo avatar;

	private ImageInfo newsFeedCover;

	/**
	 * Has no setter; only parse, fromNode and the Deserializer assign it, writing straight to the
	 * field.
	 */
	private boolean existStudentCredentials;

	private String year;

	int seniorYear;

	/**
	 * Carried under the JSON key seniorClasses, plural; its setter is setSeniorClassRoom.
	 */
	String seniorClass;

	private String signature;

	boolean hasUndergraduate;

	int undergraduateYear;
	/**
	 * 用户id
	 */
	private String id;

	private int favCount;

	private boolean faved;

	private String title;

	private String identification;

	private boolean offical;

	private int nameState;

	private int avatarState;

	private boolean star;

	String clubPosition;

	/**
	 * Starts as None and keeps it whenever the input has no gender key; every reader maps code 1
	 * to Male, 2 to Female and any other number to None.
	 */
	Gender gender = Gender.None;

   /**
    * Reads one user object from a streaming parser that sits on the object's opening token or on a
    * JSON null; a null returns null without moving the parser. Fields are consumed until this
    * object's END_OBJECT. Each known name moves one token to its value before reading it, and
    * nested readers such as ImageInfo.parse must stop on their own object's closing token, or this
    * loop would end early or misread names.
    */
   public static UserInfo parse(JsonParser parser) throws JsonParseException, IOException {
       UserInfo userInfo = null;
       if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
           while (parser.nextToken() != JsonToken.END_OBJECT) {
               String currentName = parser.getCurrentName();
               if (currentName != null) {
                   // Created only when the first field name appears, so an empty object {} yields
                   // null rather than an empty user.
                   if (null == userInfo)
                       userInfo = new UserInfo();
                   if ("avatar".equals(currentName)) {
                       parser.nextToken();
                       userInfo.avatar = ImageInfo.parse(parser);
                   } else if ("newsFeedCover".equals(currentName)) {
                       parser.nextToken();
                       userInfo.newsFeedCover = ImageInfo.parse(parser);
                   } else if ("year".equals(currentName)) {
                       parser.nextToken();
                       // getText returns a number's textual form too, so year arrives as a string
                       // whether the JSON quotes it or not.
                       userInfo.year = parser.getText();
                   } else if ("gender".equals(currentName)) {
                       parser.nextToken();
                       // getIntValue needs a numeric token. Example: "gender": 2 gives Female,
                       // while 0 or 5 gives None.
                       int gender = parser.getIntValue();
					if (gender == 1) {
						userInfo.gender = Gender.Male;
					} else if (gender == 2) {
						userInfo.gender = Gender.Female;
					} else {
						userInfo.gender = Gender.None;
					}
				} else if ("name".equals(currentName)) {
                       parser.nextToken();
                       userInfo.name = parser.getText();
                   } else if ("school".equals(currentName)) {
                       parser.nextToken();
                       userInfo.school = SchoolInfo.parse(parser);
                   }else if ("undergraduateSchool".equals(currentName)) {
					parser.nextToken();
					userInfo.undergraduateSchool = UndergraduateSchoolInfo.parse(parser);
				} else if ("campusClub".equals(currentName)) {
					parser.nextToken();
					userInfo.club = CampusClubInfo.parse(parser);
				} else if ("academy".equals(currentName)) {
					parser.nextToken();
					userInfo.academy = SchoolInfo.parse(parser);
				} else if ("seniorSchool".equals(currentName)) {
					parser.nextToken();
					userInfo.seniorSchool = SchoolInfo.parse(parser);
				} else if ("birth".equals(currentName)) {
					parser.nextToken();
					// getLongValue keeps the full 64-bit value, which getIntValue could not hold
					// for large numbers.
					userInfo.birth = parser.getLongValue();
				} else if ("signature".equals(currentName)) {
					parser.nextToken();
					userInfo.signature = parser.getText();
				} else if ("id".equals(currentName)) {
					parser.nextToken();
					userInfo.id = parser.getText();
				} else if ("favCount".equals(currentName)) {
					parser.nextToken();
					userInfo.favCount = parser.getIntValue();
				} else if ("faved".equals(currentName)) {
					parser.nextToken();
					userInfo.faved = parser.getBooleanValue();
				} else if ("friended".equals(currentName)) {
					parser.nextToken();
					userInfo.friended = parser.getBooleanValue();
				} else if ("title".equals(currentName)) {
					parser.nextToken();
					userInfo.title = parser.getText();
				} else if ("star".equals(currentName)) {
					parser.nextToken();
					userInfo.star = parser.getBooleanValue();
				}else if ("clubPosition".equals(currentName)) {
					parser.nextToken();
					userInfo.clubPosition = parser.getText();
				}else if ("universityClass".equals(currentName)) {
					parser.nextToken();
					userInfo.universityClass = parser.getIntValue();
				}else if ("friended".equals(currentName)) {
					parser.nextToken();
					userInfo.friended = parser.getBooleanValue();
				}else if ("identification".equals(currentName)) {
					parser.nextToken();
					userInfo.identification = parser.getText();
				}else if ("offical".equals(currentName)) {
					parser.nextToken();
					userInfo.offical = parser.getBooleanValue();
				}else if ("hometown".equals(currentName)) {
					parser.nextToken();
					userInfo.hometown =City.fromJsonParser(parser);
				}else if ("nameState".equals(currentName)) {
					parser.nextToken();
					userInfo.nameState=parser.getIntValue();
				}else if ("avatarState".equals(currentName)) {
					parser.nextToken();
					userInfo.avatarState=parser.getIntValue();
				}else if ("universityMajor".equals(currentName)) {
					parser.nextToken();
					userInfo.universityMajor=UniversityMajorInfo.parse(parser);
				}else if("superstar".equals(currentName)){
					parser.nextToken();
					userInfo.superstar=parser.getBooleanValue();
				}else if("hasUndergraduate".equals(currentName)){
					parser.nextToken();
					userInfo.hasUndergraduate=parser.getBooleanValue();
				}else if("undergraduateYear".equals(currentName)){
					parser.nextToken();
					userInfo.undergraduateYear=parser.getIntValue();
				}else if("seniorYear".equals(currentName)){
					parser.nextToken();
					userInfo.seniorYear=parser.getIntValue();
				}else if("seniorClasses".equals(currentName)){
					// The JSON key is seniorClasses while the field is seniorClass.
					parser.nextToken();
					userInfo.seniorClass=parser.getText();
				}else if("degree".equals(currentName)){
					parser.nextToken();
					userInfo.degree=parser.getText();
				}else if("affection".equals(currentName)){
					parser.nextToken();
					userInfo.affection=parser.getIntValue();
				}else if("existStudentCredentials".equals(currentName)){
					parser.nextToken();
					userInfo.existStudentCredentials=parser.getBooleanValue();
				} 
                   else {
                       // Jackson's skipChildren acts only when the current token opens an object
                       // or array. An unknown key therefore takes two passes: on its name token
                       // this does nothing, then on the next pass the value token still reports
                       // the same name, and an object or array value is skipped to its closing
                       // token while a scalar is simply passed.
                       parser.skipChildren();
                   }
				}
			}
		}

		// Null for a JSON null or an empty object, so callers must check before use.
		return userInfo;
	}

	/**
	 * Built on the first getMapper call and reused afterwards.
	 */
	private static ObjectMapper mapper;

	/**
	 * Builds one ObjectMapper on first use, with a module that binds UserInfo to
	 * UserInfoJson.Serializer and UserInfoJson.Deserializer. As a result, every fromJson and
	 * toJson goes through those classes instead of Jackson's bean mapping.
	 */
	public static ObjectMapper getMapper() {
		if (mapper == null) {
			// Version.unknownVersion leaves the module without a version; only its serializer and
			// deserializer matter here.
			SimpleModule module = new SimpleModule("userModule", Version.unknownVersion());
			module.addSerializer(UserInfo.class, new UserInfoJson.Serializer());
			module.addDeserializer(UserInfo.class, new UserInfoJson.Deserializer());
			mapper = new ObjectMapper().registerModule(module);
		}
		return mapper;
	}

	/**
	 * Returns the parsed user, or null after printing the stack trace when the mapper throws
	 * anything, so malformed JSON and a failing nested reader look the same to callers.
	 */
	public static UserInfo fromJson(String json) {
		try {
			return UserInfo.getMapper().readValue(json, UserInfo.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes the user through the registered Serializer; any exception is printed and becomes a
	 * null return instead of propagating.
	 */
	public static String toJson(UserInfo info) {
		try {
			return UserInfo.getMapper().writeValueAsString(info);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Fills a new user from a tree node and returns a non-null object even when the node has none
	 * of the keys; the node itself must be non-null. Keys tested with has keep their defaults when
	 * absent. The rest are set unconditionally, so a missing key stores whatever JSONUtil returns
	 * for it.
	 */
	public static UserInfo fromNode(JsonNode jsonObject){

		 UserInfo info=new UserInfo();
       	 if(jsonObject.has("avatar")) info.setAvatar(ImageInfo.parseNode(jsonObject.get("avatar")));
				if(jsonObject.has("newsFeedCover")) info.setNewsFeedCover(ImageInfo.parseNode(jsonObject.get("newsFeedCover")));
				if(jsonObject.has("school")) info.setSchool(SchoolInfo.fromNode(jsonObject.get("school")));
				if(jsonObject.has("undergraduateSchool")) info.setGraduateSchool(UndergraduateSchoolInfo.fromNode(jsonObject.get("undergraduateSchool")));
				if(jsonObject.has("campusClub")) info.setClub(CampusClubInfo.parseNode(jsonObject.get("campusClub")));
				if(jsonObject.has("academy"))info.setAcademy(SchoolInfo.fromNode(jsonObject.get("academy")));
				if(jsonObject.has("seniorSchool")) info.setSeniorSchool(SchoolInfo.fromNode(jsonObject.get("seniorSchool")));
				if(jsonObject.has("universityMajor")) info.setUniversityMajor(UniversityMajorInfo.fromNode(jsonObject.get("universityMajor")));
				if(jsonObject.has("degree")) info.degree=JSONUtil.getStringValue(jsonObject,"degree");
				if(jsonObject.has("affection")) info.affection=JSONUtil.getIntValue(jsonObject,"affection");
				if(jsonObject.has("universityClass")) info.universityClass= JSONUtil.getIntValue(jsonObject,"universityClass");
				if(jsonObject.has("universityClass")) info.universityClass= JSONUtil.getIntValue(jsonObject,"universityClass");
				if(jsonObject.has("clubPosition")) info.clubPosition=JSONUtil.getStringValue(jsonObject,"clubPosition");
				if(jsonObject.has("undergraduateYear")) info.undergraduateYear=JSONUtil.getIntValue(jsonObject,"undergraduateYear");
				if(jsonObject.has("seniorClasses")) info.seniorClass=JSONUtil.getStringValue(jsonObject,"seniorClasses");
				if(jsonObject.has("seniorYear")) info.seniorYear=JSONUtil.getIntValue(jsonObject,"seniorYear");
				if(jsonObject.has("hasUndergraduate")) info.hasUndergraduate= JSONUtil.getBooleanValue(jsonObject,"hasUndergraduate");
				// Runs after the guarded assignment above, so the value returned here is the one
				// that stays; the same holds for setUniversityClass on the next line.
				info.setHasUndergraduate(JSONUtil.getBooleanValue(jsonObject,"hasUndergraduate"));
				info.setUniversityClass(JSONUtil.getIntValue(jsonObject,"universityClass"));
				info.setSuperstar(JSONUtil.getBooleanValue(jsonObject, "superstar"));
				// Assigned directly because the field has no setter.
				info.existStudentCredentials=JSONUtil.getBooleanValue(jsonObject, "existStudentCredentials");
				info.setYear(JSONUtil.getStringValue(jsonObject, "year"));
				info.setSignature(JSONUtil.getStringValue(jsonObject, "signature"));
				info.setId(JSONUtil.getStringValue(jsonObject, "id"));
				info.setFavCount(JSONUtil.getIntValue(jsonObject,"favCount"));
				info.setFaved(JSONUtil.getBooleanValue(jsonObject, "faved"));
				info.setFriended(JSONUtil.getBooleanValue(jsonObject, "friended"));
				info.setTitle(JSONUtil.getStringValue(jsonObject,"title"));
				info.setStar(JSONUtil.getBooleanValue(jsonObject, "star"));
				info.setFriended(JSONUtil.getBooleanValue(jsonObject, "friended"));
				info.setBirth(JSONUtil.getLongValue(jsonObject, "birth"));
				info.setName(JSONUtil.getStringValue(jsonObject, "name"));
				info.setIdentification(JSONUtil.getStringValue(jsonObject, "identification"));
				info.setOffical(JSONUtil.getBooleanValue(jsonObject,"offical"));
				if(jsonObject.has("hometown")) info.setHomeTown(City.fromeJsonNote(jsonObject.get("hometown")));
				info.setAvatarState(JSONUtil.getIntValue(jsonObject,"avatarState"));
				info.setNameState(JSONUtil.getIntValue(jsonObject,"nameState"));
				if(jsonObject.has("gender")) {
					int gender = JSONUtil.getIntValue(jsonObject,"gender");
					if (gender == 1) {
						info.gender = Gender.Male;
					} else if (gender == 2) {
						info.gender = Gender.Female;
					} else {
						info.gender = Gender.None;
					}
				}
	
		return info;
	}

	/**
	 * False when AuthHelper has no current user; otherwise the current user's star flag. superstar
	 * is not consulted.
	 */
	public static boolean isCurrentUserStar() {
		UserInfo userInfo = AuthHelper.getInstance().getCurrentUser();
		return userInfo != null && userInfo.isStar();
	}

	public boolean isSendFirendRequest() {
		return sendFirendRequest;
	}

	public void setSendFirendRequest(boolean sendFirendRequest) {
		this.sendFirendRequest = sendFirendRequest;
	}

	public boolean isSuperstar() {
		return superstar;
	}

	public void setSuperstar(boolean superstar) {
		this.superstar = superstar;
	}

	public CampusClubInfo getClub() {
		return club;
	}

	public void setClub(CampusClubInfo club) {
		this.club = club;
	}

	public String getClubPosition() {
		return clubPosition;
	}

	public void setClubPosition(String clubPosition) {
		this.clubPosition = clubPosition;
	}

	public int getUniversityClass() {
		return universityClass;
	}

	public void setUniversityClass(int universityClass) {
		this.universityClass = universityClass;
	}

	public boolean isStar() {
		return star;
	}

	public void setStar(boolean star) {
		this.star = star;
	}

	public boolean isHasUndergraduate() {
		return hasUndergraduate;
	}

	public void setHasUndergraduate(boolean hasUndergraduate) {
		this.hasUndergraduate = hasUndergraduate;
	}

	public static long getSerialVersionUID() {
		return 1L;
	}

	public int getUndergraduateYear() {
		return undergraduateYear;
	}

	public void setUndergraduateYear(int undergraduateYear) {
		this.undergraduateYear = undergraduateYear;
	}

	public boolean isFriended() {
		return friended;
	}

	public void setFriended(boolean friended) {
		this.friended = friended;
	}

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFavCount() {
		return favCount;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}

	public boolean isFaved() {
		return faved;
	}

	public void setFaved(boolean faved) {
		this.faved = faved;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getSeniorYear() {
		return seniorYear;
	}

	public void setSeniorYear(int seniorYear) {
		this.seniorYear = seniorYear;
	}

	public String getSeniorClass() {
		return seniorClass;
	}

	public void setSeniorClassRoom(String seniorClass) {
		this.seniorClass = seniorClass;
	}

	/** Whether a student card is already on file, so a name change needs no new photo. */
	public boolean ismExitStudentCredentials() {
		return existStudentCredentials;
	}

	public ImageInfo getNewsFeedCover() {
		return newsFeedCover;
	}

	public void setNewsFeedCover(ImageInfo newsFeedCover) {
		this.newsFeedCover = newsFeedCover;
	}

	public ImageInfo getAvatar() {
		return avatar;
	}

	public void setAvatar(ImageInfo avatar) {
		this.avatar = avatar;
	}

	public long getBirth() {
		return birth;
	}

	public void setBirth(long birth) {
		this.birth = birth;
	}

	public SchoolInfo getAcademy() {
		return academy;
	}

	public void setAcademy(SchoolInfo academy) {
		this.academy = academy;
	}

	public SchoolInfo getSeniorSchool() {
		return seniorSchool;
	}

	public void setSeniorSchool(SchoolInfo seniorSchool) {
		this.seniorSchool = seniorSchool;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public boolean isOffical() {
		return offical;
	}

	public void setOffical(boolean offical) {
		this.offical = offical;
	}

	public int getAvatarState() {
		return avatarState;
	}

	public void setAvatarState(int avatarState) {
		this.avatarState = avatarState;
	}

	public int getNameState() {
		return nameState;
	}

	public void setNameState(int nameState) {
		this.nameState = nameState;
	}

	public SchoolInfo getSchool() {
		return school;
	}

	public void setSchool(SchoolInfo school) {
		this.school = school;
	}

	public UndergraduateSchoolInfo getGraduateSchool() {
		return undergraduateSchool;
	}

	public void setGraduateSchool(UndergraduateSchoolInfo graduateSchool) {
		this.undergraduateSchool = graduateSchool;
	}

	public UniversityMajorInfo getUniversityMajor() {
		return universityMajor;
	}

	public void setUniversityMajor(UniversityMajorInfo universityMajor) {
		this.universityMajor = universityMajor;
	}

	/**
	 * Compares ids only, through StringUtils.equalsNullSafe; all other fields are ignored, so two
	 * copies of the same user taken at different times are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o==null||!(o instanceof UserInfo)||!StringUtils.equalsNullSafe(((UserInfo)o).getId(), getId())) {
			return false;
		}
		return true;
	}

	/**
	 * Hashes the same id that equals compares, returning 0 for a null id, so users equal by id
	 * land in the same HashMap or HashSet bucket.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
	
	public City getHomeTown() {
		return hometown;
	}

	public void setHomeTown(City homeTown) {
		this.hometown = homeTown;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public int getAffection() {
		return affection;
	}

	public void setAffection(int affection) {
		this.affection = affection;
	}

	/** Display name of an affection code (1 single, 3 in love); other codes give "". */
	public String getAffectionName(int affection) {
		if (affection == 1) return com.brinoto.AppContext.getContext().getString(com.brinoto.R.string.profile_edit_affection_sigle);
		if (affection == 3) return com.brinoto.AppContext.getContext().getString(com.brinoto.R.string.profile_edit_affection_in_love);
		return "";
	}

	/**
	 * Lists a subset of fields; among those left out are newsFeedCover, undergraduateSchool,
	 * universityMajor, degree, affection and superstar.
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"mGender=" + gender +
				", mName='" + name + '\'' +
				", mBirth=" + birth +
				", mSchool=" + school +
				", mAcademy=" + academy +
				", mSeniorSchool=" + seniorSchool +
				", mAvatar=" + avatar +
				", mYear='" + year + '\'' +
				", mSignature='" + signature + '\'' +
				", mId='" + id + '\'' +
				", mFavCount=" + favCount +
				", mFaved=" + faved +
				", mTitle='" + title + '\'' +
				", mIdentification='" + identification + '\'' +
				", mOffical=" + offical +
				", mNameState=" + nameState +
				", mAvatarState=" + avatarState +
				", mStar=" + star +
				", mClub='" + club + '\'' +
				", mHomeTown=" + hometown +
				", mFriended=" + friended +
				", mSendFirendRequest=" + sendFirendRequest +
				"', mUniversityClass=" + universityClass +
				"', mSeniorYear=" + seniorYear + '}';
	}

/**
 * Each constant carries a fixed code from 0 to 4 that getValue returns; this type offers no lookup
 * from a code back to a constant.
 */
public enum State {
	/**
	 * 未知
	 */
	Unknown(0), 
	/**
	 * 审核中
	 */
	Auditing(1),
    /**
     * 通过
     */
	Success(2), 
	/**
	 * 被拒绝
	 */
	Denied(3), 
	/**
	 * 不显示
	 */
	NotShow(4);
	private int value;
	private State(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}

/**
 * Groups the Jackson serializer and deserializer that getMapper registers for UserInfo.
 */
public static class UserInfoJson {

/**
 * Extends the raw JsonDeserializer type, so deserialize returns Object and the mapper casts the
 * result to UserInfo for readValue.
 */
public static class Deserializer extends JsonDeserializer {
	@Override
	public Object deserialize(JsonParser p, DeserializationContext context) throws IOException {
		return fromParser(p, context);
	}

	/**
	 * Reads the whole current object into a JsonNode tree first, then applies the same key-by-key
	 * steps as fromNode. The two must be changed together to keep JSON read the same way through
	 * either path.
	 */
	public UserInfo fromParser(JsonParser jp, DeserializationContext context) throws IOException {
		// readValueAs consumes the entire object, leaving the parser on its closing token, where
		// Jackson expects a deserializer to stop.
		JsonNode jsonObject=jp.readValueAs(JsonNode.class);
		UserInfo info=new UserInfo();
		if(jsonObject.has("avatar")) info.setAvatar(ImageInfo.parseNode(jsonObject.get("avatar")));
				if(jsonObject.has("newsFeedCover")) info.setNewsFeedCover(ImageInfo.parseNode(jsonObject.get("newsFeedCover")));
				if(jsonObject.has("school")) info.setSchool(SchoolInfo.fromNode(jsonObject.get("school")));
				if(jsonObject.has("undergraduateSchool")) info.setGraduateSchool(UndergraduateSchoolInfo.fromNode(jsonObject.get("undergraduateSchool")));
				if(jsonObject.has("campusClub")) info.setClub(CampusClubInfo.parseNode(jsonObject.get("campusClub")));
				if(jsonObject.has("academy"))info.setAcademy(SchoolInfo.fromNode(jsonObject.get("academy")));
				if(jsonObject.has("seniorSchool")) info.setSeniorSchool(SchoolInfo.fromNode(jsonObject.get("seniorSchool")));
				if(jsonObject.has("universityMajor")) info.setUniversityMajor(UniversityMajorInfo.fromNode(jsonObject.get("universityMajor")));
				if(jsonObject.has("degree")) info.setDegree(JSONUtil.getStringValue(jsonObject,"degree"));
				if(jsonObject.has("affection")) info.setAffection(JSONUtil.getIntValue(jsonObject,"affection"));
				if(jsonObject.has("universityClass")) info.setUniversityClass(JSONUtil.getIntValue(jsonObject,"universityClass"));
				if(jsonObject.has("undergraduateYear")) info.setUndergraduateYear(JSONUtil.getIntValue(jsonObject,"undergraduateYear"));
				if(jsonObject.has("clubPosition")) info.setClubPosition(JSONUtil.getStringValue(jsonObject,"clubPosition"));
				if(jsonObject.has("universityClass")) info.setUniversityClass(JSONUtil.getIntValue(jsonObject,"universityClass"));
				
				if(jsonObject.has("seniorClasses")) info.setSeniorClassRoom(JSONUtil.getStringValue(jsonObject,"seniorClasses"));
				
				if(jsonObject.has("seniorClasses")) info.setSeniorClassRoom(JSONUtil.getStringValue(jsonObject,"seniorClasses"));
				if(jsonObject.has("seniorYear")) info.setSeniorYear(JSONUtil.getIntValue(jsonObject,"seniorYear"));
				if(jsonObject.has("hasUndergraduate")) info.setHasUndergraduate(JSONUtil.getBooleanValue(jsonObject,"hasUndergraduate"));
				// Set again without a has check, so this call decides hasUndergraduate, and the
				// setUniversityClass call below decides universityClass.
				info.setHasUndergraduate(JSONUtil.getBooleanValue(jsonObject,"hasUndergraduate"));
				info.setUniversityClass(JSONUtil.getIntValue(jsonObject,"universityClass"));
				info.setSuperstar(JSONUtil.getBooleanValue(jsonObject, "superstar"));
				info.existStudentCredentials=JSONUtil.getBooleanValue(jsonObject, "existStudentCredentials");
				info.setYear(JSONUtil.getStringValue(jsonObject, "year"));
				info.setSignature(JSONUtil.getStringValue(jsonObject, "signature"));
				info.setId(JSONUtil.getStringValue(jsonObject, "id"));
				info.setFavCount(JSONUtil.getIntValue(jsonObject,"favCount"));
				info.setFaved(JSONUtil.getBooleanValue(jsonObject, "faved"));
				info.setFriended(JSONUtil.getBooleanValue(jsonObject, "friended"));
				info.setTitle(JSONUtil.getStringValue(jsonObject,"title"));
				info.setStar(JSONUtil.getBooleanValue(jsonObject, "star"));
				info.setFriended(JSONUtil.getBooleanValue(jsonObject, "friended"));
				info.setBirth(JSONUtil.getLongValue(jsonObject, "birth"));
				info.setName(JSONUtil.getStringValue(jsonObject, "name"));
				info.setIdentification(JSONUtil.getStringValue(jsonObject, "identification"));
				info.setOffical(JSONUtil.getBooleanValue(jsonObject,"offical"));
				if(jsonObject.has("hometown")) info.setHomeTown(City.fromeJsonNote(jsonObject.get("hometown")));
				info.setAvatarState(JSONUtil.getIntValue(jsonObject,"avatarState"));
				info.setNameState(JSONUtil.getIntValue(jsonObject,"nameState"));
				if(jsonObject.has("gender")) {
					int gender = JSONUtil.getIntValue(jsonObject,"gender");
					if (gender == 1) {
						info.gender = Gender.Male;
					} else if (gender == 2) {
						info.gender = Gender.Female;
					} else {
						info.gender = Gender.None;
					}
				}
	
		return info;
		
		}
	
	}

/**
 * Extends the raw JsonSerializer type, so serialize receives Object and casts it; the mapper
 * routes only UserInfo values here.
 */
public static class Serializer extends JsonSerializer {
	@Override
	public void serialize(Object value, JsonGenerator jgen,
                          SerializerProvider provider) throws IOException {
		writeUserInfo((UserInfo) value, jgen, provider);
	}

	/**
	 * Writes one flat JSON object whose keys match those the readers look up, for example
	 * seniorClass under seniorClasses and club under campusClub. Null strings and null nested
	 * objects come out as JSON null, and nested values go through the provider's serializers for
	 * their types. value and its gender must be non-null, since both are dereferenced.
	 */
	public void writeUserInfo(UserInfo value, JsonGenerator jgen,
                              SerializerProvider provider) throws IOException {
			jgen.writeStartObject();
			// Gender goes out as its getValue number; reading it back gives Male only for 1 and
			// Female only for 2.
			jgen.writeNumberField("gender", value.getGender().getValue());
			jgen.writeNumberField("birth", value.getBirth());
			jgen.writeStringField("name", value.getName());
			jgen.writeObjectField("school", value.getSchool());
			jgen.writeObjectField("undergraduateSchool", value.getGraduateSchool());
			jgen.writeObjectField("campusClub", value.getClub());
			jgen.writeObjectField("universityMajor", value.getUniversityMajor());
			jgen.writeObjectField("academy", value.getAcademy());
			jgen.writeObjectField("seniorSchool", value.getSeniorSchool());
			jgen.writeObjectField("avatar", value.getAvatar());
			jgen.writeObjectField("newsFeedCover", value.getNewsFeedCover());
			jgen.writeStringField("year", value.getYear());
			jgen.writeStringField("signature", value.getSignature());
			jgen.writeStringField("id", value.getId());
			jgen.writeBooleanField("superstar", value.isSuperstar());
			jgen.writeBooleanField("faved", value.isFaved());
			jgen.writeNumberField("favCount", value.getFavCount());
			jgen.writeBooleanField("friended", value.isFriended());
			jgen.writeBooleanField("star", value.isStar());
			jgen.writeBooleanField("friended", value.isFriended());
			jgen.writeStringField("title", value.getTitle());
			jgen.writeStringField("identification", value.getIdentification());
			jgen.writeBooleanField("offical", value.isOffical());
			jgen.writeObjectField("hometown", value.getHomeTown());
			// writeObjectField on an int still produces a JSON number through the provider.
			jgen.writeObjectField("undergraduateYear", value.getUndergraduateYear());
			jgen.writeObjectField("clubPosition", value.getClubPosition());
			jgen.writeNumberField("avatarState", value.getAvatarState());
			jgen.writeNumberField("nameState", value.getNameState());
			jgen.writeStringField("degree",value.getDegree());
			jgen.writeNumberField("affection", value.getAffection());
			jgen.writeNumberField("universityClass", value.getUniversityClass());
			jgen.writeStringField("seniorClasses",value.getSeniorClass());
			jgen.writeNumberField("seniorYear",value.getSeniorYear());
			jgen.writeNumberField("universityClass", value.getUniversityClass());
			jgen.writeBooleanField("hasUndergraduate", value.isHasUndergraduate());
			jgen.writeBooleanField("existStudentCredentials", value.ismExitStudentCredentials());
			jgen.writeEndObject();

	}



}
}

	/** Whether the row of this user is ticked in a pick list (not sent to the server). */
	private transient boolean selected;

	/**
	 * Kept only in memory: transient for Java serialization and absent from the JSON written and
	 * read here.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
