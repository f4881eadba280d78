package com.brinoto.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Registered for UserInfo by UserInfo.getMapper. It writes every field, nulls included, under the
 * keys the deserializer reads back; a renamed key here must be renamed there too.
 */
public class UserInfo$UserInfoJson$Serializer extends JsonSerializer {
	@Override
	public void serialize(Object value, JsonGenerator jgen,
                          SerializerProvider provider) throws IOException {
		writeUserInfo((UserInfo) value, jgen, provider);
	}

	public void writeUserInfo(UserInfo value, JsonGenerator jgen,
                              SerializerProvider provider) throws IOException {
			jgen.writeStartObject();
			// Needs a non-null gender; the field defaults to None for that reason.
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
			// Passes the int through the provider as a boxed value, so it comes out as a JSON
			// number like the other numeric fields.
			jgen.writeObjectField("undergraduateYear", value.getUndergraduateYear());
			jgen.writeObjectField("clubPosition", value.getClubPosition());
			jgen.writeNumberField("avatarState", value.getAvatarState());
			jgen.writeNumberField("nameState", value.getNameState());
			jgen.writeStringField("degree",value.getDegree());
			jgen.writeNumberField("universityClass", value.getUniversityClass());
			// The plural key matches what both readers expect for seniorClass.
			jgen.writeStringField("seniorClasses",value.getSeniorClass());
			jgen.writeNumberField("seniorYear",value.getSeniorYear());
			jgen.writeNumberField("universityClass", value.getUniversityClass());
			jgen.writeBooleanField("hasUndergraduate", value.isHasUndergraduate());
			jgen.writeEndObject();

	}



}
