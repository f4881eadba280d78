/*
 * Read view of a user profile message. Text fields come as String and UTF-8 ByteString pairs,
 * nested messages (avatar, home town, three school entries) each have a presence check, a getter
 * and an OrBuilder view, and the rest are plain ints, booleans and one long.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$UserInfoOrBuilder extends MessageOrBuilder {
    String getId();

    ByteString getIdBytes();

    String getName();

    ByteString getNameBytes();

    boolean hasAvatar();

    AbsChatMsg$ImageInfo getAvatar();

    AbsChatMsg$ImageInfoOrBuilder getAvatarOrBuilder();

    /**
     * These ints and booleans have no presence check, unlike the nested messages above.
     */
    int getAvatarState();

    int getNameState();

    int getGender();

    String getIdentification();

    ByteString getIdentificationBytes();

    boolean getOffical();

    String getTitle();

    ByteString getTitleBytes();

    String getClub();

    ByteString getClubBytes();

    boolean hasHomeTown();

    AbsChatMsg$City getHomeTown();

    AbsChatMsg$CityOrBuilder getHomeTownOrBuilder();

    boolean hasAcademy();

    AbsChatMsg$SchoolInfo getAcademy();

    AbsChatMsg$SchoolInfoOrBuilder getAcademyOrBuilder();

    boolean hasSchool();

    AbsChatMsg$SchoolInfo getSchool();

    AbsChatMsg$SchoolInfoOrBuilder getSchoolOrBuilder();

    boolean hasSeniorSchool();

    AbsChatMsg$SchoolInfo getSeniorSchool();

    AbsChatMsg$SchoolInfoOrBuilder getSeniorSchoolOrBuilder();

    String getSignature();

    ByteString getSignatureBytes();

    boolean getStart();

    boolean getFriend();

    long getBirth();

    int getYear();
}
