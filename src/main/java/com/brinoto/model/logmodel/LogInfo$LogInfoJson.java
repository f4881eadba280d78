package com.brinoto.model.logmodel;

/**
 * Declares no fields or methods; it is only an empty type.
 */
public class LogInfo$LogInfoJson {

}
