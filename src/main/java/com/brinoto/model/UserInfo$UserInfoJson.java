package com.brinoto.model;

/**
 * Has no members; it only groups the Serializer and Deserializer by name.
 */
public class UserInfo$UserInfoJson {
}
