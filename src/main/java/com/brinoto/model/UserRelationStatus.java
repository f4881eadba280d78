/*
 * Declares no fields or methods; only the default constructor exists.
 */
package com.brinoto.model;

public class UserRelationStatus {

}
