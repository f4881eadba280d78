/*
 * Maps integer push type codes to named constants, with Unknow standing in for any code not
 * listed. The static initializer fills valueMap once from every constant, so fromValue is a single
 * map lookup; e.g. 11 has no constant and resolves to Unknow, while 1000 resolves to Debug.
 */
package com.brinoto.push;

import java.util.HashMap;
import java.util.Map;

public enum PushType {
	Message(1),
	Chat(2),
	Audit(3),
	Footprint(4),
	AvatarUpload(5),
	PhotoStreamUpload(6),
	Profile(7),
	EditProfileInfo(8),
	Contact(9),
	WebPage(10),
	MakeFriends(12),
	FriendBiFav(13),
	MatchFriend(14),
	EditIdentification(15),
	EditClub(16),
	EditHomtown(17),
	EditSeniorSchool(18),
	EditSignature(19),
	EditBirthday(20),
	MatchFriendSettings(21),
	AddFriend(22),
	Explore(23),
	SearchInterest(24),
	Recommend(25),
	Share(26),
	Greet(27),
	ApplySuperstar(28),
	Post(29),
	UploadLocalImage(30),
	UploadNetworkImage(31),
	SeeContacts(32),
	SeeUniversity(33),
	SeeSeniorSchool(34),
	SeeHometown(35),
	Debug(1000),
	TestForUnsupported(999),
	Unknow(-1);//fails over to this

	private int value;

	/**
	 * Codes must stay unique, because a duplicate value would make the later constant replace the
	 * earlier one in this map.
	 */
	private static Map<Integer, PushType> valueMap = new HashMap<Integer, PushType>();
	static {
		for(PushType type : PushType.values()){
			valueMap.put(type.getValue(), type);
		}
	}
	
	PushType(int value) {

		this.value = value;
	}

	public static PushType fromValue(int value) {
		PushType type = valueMap.get(value);
		if (null == type) {
			// fail over to Unknow.
			type = Unknow;
		}

		return type;
	}

	public int getValue() {
		return value;
	}
}
