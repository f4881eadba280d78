package com.brinoto.model;

public class TemplateInfo$TemplateInfoJson {}
