package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;
import com.brinoto.utils.country.City;

import java.io.IOException;

/**
 * Registered for UserInfo by UserInfo.getMapper. It reads the object into a tree first, then
 * applies the same field rules as UserInfo.fromNode, so changes to one belong in the other.
 */
public class UserInfo$UserInfoJson$Deserializer extends JsonDeserializer {
	@Override
	public Object deserialize(JsonParser p, DeserializationContext context) throws IOException {
		return fromParser(p, context);
	}

	public UserInfo fromParser(JsonParser jp, DeserializationContext context) throws IOException {
		// Reads the whole object subtree at once, leaving the parser past it as Jackson expects
		// after deserialize returns.
		JsonNode jsonObject=jp.readValueAs(JsonNode.class);
		UserInfo info=new UserInfo();
		if(jsonObject.has("avatar")) info.setAvatar(ImageInfo.parseNode(jsonObject.get("avatar")));
				if(jsonObject.has("school")) info.setSchool(SchoolInfo.fromNode(jsonObject.get("school")));
				if(jsonObject.has("undergraduateSchool")) info.setGraduateSchool(UndergraduateSchoolInfo.fromNode(jsonObject.get("undergraduateSchool")));
				if(jsonObject.has("campusClub")) info.setClub(CampusClubInfo.fromNode(jsonObject.get("campusClub")));
				if(jsonObject.has("academy"))info.setAcademy(SchoolInfo.fromNode(jsonObject.get("academy")));
				if(jsonObject.has("seniorSchool")) info.setSeniorSchool(SchoolInfo.fromNode(jsonObject.get("seniorSchool")));
				if(jsonObject.has("universityMajor")) info.setUniversityMajor(UniversityMajorInfo.fromNode(jsonObject.get("universityMajor")));
				if(jsonObject.has("degree")) info.setDegree(JSONUtil.getStringValue(jsonObject,"degree"));
				if(jsonObject.has("universityClass")) info.setUniversityClass(JSONUtil.getIntValue(jsonObject,"universityClass"));
				if(jsonObject.has("undergraduateYear")) info.setUndergraduateYear(JSONUtil.getIntValue(jsonObject,"undergraduateYear"));
				if(jsonObject.has("clubPosition")) info.setClubPosition(JSONUtil.getStringValue(jsonObject,"clubPosition"));
				if(jsonObject.has("universityClass")) info.setUniversityClass(JSONUtil.getIntValue(jsonObject,"universityClass"));
				
				if(jsonObject.has("seniorClasses")) info.setSeniorClassRoom(JSONUtil.getStringValue(jsonObject,"seniorClasses"));
				
				if(jsonObject.has("seniorClasses")) info.setSeniorClassRoom(JSONUtil.getStringValue(jsonObject,"seniorClasses"));
				if(jsonObject.has("seniorYear")) info.setSeniorYear(JSONUtil.getIntValue(jsonObject,"seniorYear"));
				if(jsonObject.has("hasUndergraduate")) info.setHasUndergraduate(JSONUtil.getBooleanValue(jsonObject,"hasUndergraduate"));
				// Runs after the guarded call above and always sets hasUndergraduate. The same
				// applies to universityClass on the next line.
				info.setHasUndergraduate(JSONUtil.getBooleanValue(jsonObject,"hasUndergraduate"));
				info.setUniversityClass(JSONUtil.getIntValue(jsonObject,"universityClass"));
				info.setSuperstar(JSONUtil.getBooleanValue(jsonObject, "superstar"));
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
				// Same code mapping as UserInfo.parse: 1 is Male, 2 is Female, anything else is
				// None. With no key, the None default stays.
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
