/*
 * Lists profile field kinds, each bound to a fixed integer code returned by getValue; codes do not
 * follow declaration order (UnderGraduate is 10 but declared after 15), so ordinal() differs from
 * getValue.
 */
package com.brinoto.model;

public enum ProfileEditType {

    Name(0),
    JiemoAccount(1),
    Birthday(2),
    PersonalSignal(3),
    Hobby(4),
    SchoolInfo(5),
    @Deprecated
    Profession(6),
    Home(7),
    SeniorSchoolInfo(8),
    Club(9),
    Gender(12),
    UniversityMajor(13),
    SinaWeiBo(15),
    UnderGraduate(10),//  本科
    ClubPosition(14),
    SchoolClass(11);


    private int value;

    ProfileEditType(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }

}
