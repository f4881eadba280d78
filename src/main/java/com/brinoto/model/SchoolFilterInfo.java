package com.brinoto.model;

/**
 * Explore filter of one school: academy (null for all), grade and gender (0 for any; 1 female,
 * 2 male as the filter labels read it).
 */
public class SchoolFilterInfo {
    private SchoolInfo academy;
    private int grade;
    private int gender;

    public SchoolFilterInfo(SchoolInfo academy, int grade, int gender) {
        this.academy = academy;
        this.grade = grade;
        this.gender = gender;
    }

    public SchoolInfo getAcademy() {
        return academy;
    }

    public void setAcademy(SchoolInfo academy) {
        this.academy = academy;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
