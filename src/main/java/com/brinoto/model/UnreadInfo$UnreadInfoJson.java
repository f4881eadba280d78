package com.brinoto.model;

public class UnreadInfo$UnreadInfoJson {}
