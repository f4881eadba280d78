/*
 * A Serializable holder, with no logic, for what the registration steps collect. Each field has a
 * getter and a setter that store and return it as given. Every field is a String, int, long or
 * boolean, so default Java serialization carries all of them. Unset fields stay null, 0 or false.
 */
package com.brinoto.model;

import java.io.Serializable;

/**
 * What the registration screens collect before "register"/"v2/register", plus the state of the
 * verification-code steps (times in ms).
 */
public class RegisterInfo implements Serializable {
    private String mobile;
    private String password;
    /**
     * Stored as given; nothing here checks its length or format.
     */
    private String code;
    /**
     * Raw int, 0 until set; this class gives its values no meaning.
     */
    private int gender;
    private String name;
    private String imageUuid;
    private String schoolId;
    /**
     * The accessors keep the m prefix (getmSchoolName and setmSchoolName), and mCurrentRegex is
     * handled the same way.
     */
    private String mSchoolName;
    private String academyUuid;
    private String academyName;
    private String grade;
    private String degree;
    private String studentNumber;
    /**
     * Held as plain text; nothing in this class compiles or applies it.
     */
    private String mCurrentRegex;
    /**
     * haveSchoolCard is read with isHaveSchoolCard but written with setIsHaveSchoolCard. JavaBeans
     * introspection looks for setHaveSchoolCard, so it sees no setter for this property.
     */
    private boolean haveSchoolCard;
    private boolean haveSendCode;
    private boolean sendMessageCode;
    private boolean changePhoneNum;
    /**
     * A plain counter with no bound or reset here; callers own incrementing and clearing it.
     */
    private int codeErrorCount;
    /**
     * 0 until a caller sets it; this class computes no intervals from these times.
     */
    private long sendCodeTime;
    private long firstSendCodeForFive;

    public String getMobile() {
        return mobile;
    }

    /**
     * Kept as a String, so leading zeros and a plus sign survive.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUuid() {
        return imageUuid;
    }

    public void setImageUuid(String imageUuid) {
        this.imageUuid = imageUuid;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getmSchoolName() {
        return mSchoolName;
    }

    public void setmSchoolName(String mSchoolName) {
        this.mSchoolName = mSchoolName;
    }

    public String getAcademyUuid() {
        return academyUuid;
    }

    public void setAcademyUuid(String academyUuid) {
        this.academyUuid = academyUuid;
    }

    public String getAcademyName() {
        return academyName;
    }

    public void setAcademyName(String academyName) {
        this.academyName = academyName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getmCurrentRegex() {
        return mCurrentRegex;
    }

    public void setmCurrentRegex(String mCurrentRegex) {
        this.mCurrentRegex = mCurrentRegex;
    }

    public boolean isHaveSchoolCard() {
        return haveSchoolCard;
    }

    public void setIsHaveSchoolCard(boolean haveSchoolCard) {
        this.haveSchoolCard = haveSchoolCard;
    }

    public boolean isHaveSendCode() {
        return haveSendCode;
    }

    public void setHaveSendCode(boolean haveSendCode) {
        this.haveSendCode = haveSendCode;
    }

    public boolean isSendMessageCode() {
        return sendMessageCode;
    }

    public void setSendMessageCode(boolean sendMessageCode) {
        this.sendMessageCode = sendMessageCode;
    }

    public boolean isChangePhoneNum() {
        return changePhoneNum;
    }

    public void setChangePhoneNum(boolean changePhoneNum) {
        this.changePhoneNum = changePhoneNum;
    }

    public int getCodeErrorCount() {
        return codeErrorCount;
    }

    public void setCodeErrorCount(int codeErrorCount) {
        this.codeErrorCount = codeErrorCount;
    }

    public long getSendCodeTime() {
        return sendCodeTime;
    }

    public void setSendCodeTime(long sendCodeTime) {
        // Stored as given; nothing here compares it with the current time.
        this.sendCodeTime = sendCodeTime;
    }

    public long getFirstSendCodeForFive() {
        return firstSendCodeForFive;
    }

    /**
     * Overwrites without condition; nothing here compares it with sendCodeTime.
     */
    public void setFirstSendCodeForFive(long firstSendCodeForFive) {
        this.firstSendCodeForFive = firstSendCodeForFive;
    }
}
