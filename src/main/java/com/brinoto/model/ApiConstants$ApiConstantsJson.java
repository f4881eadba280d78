package com.brinoto.model;

/**
 * Declares no fields or methods.
 */
public class ApiConstants$ApiConstantsJson {
}
