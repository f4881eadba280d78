/*
 * Holds a process-wide singleton of school-list selection state: per-key filters (academy, grade,
 * gender), a selected list capped at 30, a list of insert candidates, and a title list built from
 * both. rebuildTitles derives the titles and must be called again after the selection or
 * candidates change. In the result the first selected school comes first, then the candidates not
 * already selected, then the rest of the selection. All lists are created empty and returned
 * directly, not as copies.
 */
package com.brinoto.service;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.brinoto.model.SchoolFilterInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolListController {
    private static SchoolListController instance;
    private List<SchoolInfo> titleList = new ArrayList<SchoolInfo>();
    private List<SchoolInfo> selectedList = new ArrayList<SchoolInfo>();
    private List<SchoolInfo> insertCandidates = new ArrayList<SchoolInfo>();

    private ArrayMap<String, List<SchoolInfo>> schoolListsByKey = new ArrayMap<String, List<SchoolInfo>>();
    private ArrayMap<String,SchoolFilterInfo> filterInfos = new ArrayMap<>();

    private String lastSchool;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static SchoolListController getInstance() {
        if (instance == null) {
            instance = new SchoolListController();
        }
        return instance;
    }

    /**
     * Each filter setter ignores a null or empty key; with no filter yet for the key it creates
     * one with the other fields at null/0, otherwise it updates only its own field.
     */
    public void setAcademyFilter(String key,SchoolInfo schoolInfo) {
        if (TextUtils.isEmpty(key)) return;
        if (filterInfos.get(key) == null) {
            filterInfos.put(key,new SchoolFilterInfo(schoolInfo, 0, 0));
        } else {
            filterInfos.get(key).setAcademy(schoolInfo);
        }
    }

    public void setGradeFilter(String key,int grade) {
        if (TextUtils.isEmpty(key)) return;
        if (filterInfos.get(key) == null) {
            filterInfos.put(key,new SchoolFilterInfo(null, grade, 0));
        } else {
            filterInfos.get(key).setGrade(grade);
        }
    }

    public void setGenderFilter(String key,int gender) {
        if (TextUtils.isEmpty(key)) return;
        if (filterInfos.get(key) == null) {
            filterInfos.put(key,new SchoolFilterInfo(null, 0, gender));
        } else {
            filterInfos.get(key).setGender(gender);
        }
    }

    /**
     * Returns null for a key that has never had a filter set.
     */
    public SchoolFilterInfo getFilterInfo(String key) {
        return filterInfos.get(key);
    }

    public void clearSelected() {
        if (!CollectionUtils.isEmpty(selectedList)) {
            selectedList.clear();
        }
    }

    /**
     * Adds in order, skipping schools already selected (by contains), and stops once 30 are
     * selected; e.g. with 28 selected and 5 new ones given, the first 2 are added and the rest
     * dropped. Returns this for chaining.
     */
    public SchoolListController addSelected(List<SchoolInfo> selected) {
        if ((CollectionUtils.isEmpty(selectedList)) || (selectedList.size() < 30)) {
            if (!CollectionUtils.isEmpty(selected)) {
                int size = selected.size();
                for (int i = 0; i < size; i++) {
                    if (!selectedList.contains(selected.get(i))) {
                        selectedList.add(selected.get(i));
                        if (selectedList.size() >= 30) {
                            return this;
                        }
                    }
                }
            }
        }
        return this;
    }

    public List<SchoolInfo> getTitleList() {
        return titleList;
    }

    public void clearTitles() {
        titleList.clear();
    }

    public int getTitleCount() {
        return CollectionUtils.isEmpty(titleList) ? 0 : titleList.size();
    }

    /**
     * Example: selected [A,B] and candidates [C,A] give titles [A,C,B], since A is filtered out of
     * the insert list. An empty selection leaves the titles empty even when there are candidates.
     */
    public void rebuildTitles() {
        titleList.clear();
        if (!CollectionUtils.isEmpty(selectedList)) {
            titleList.addAll(selectedList);
            titleList.addAll(1, getInsertList());
        }
    }

    /**
     * Builds a new list on each call, keeping candidate order and leaving out anything already
     * selected.
     */
    public List<SchoolInfo> getInsertList() {
        int size = insertCandidates.size();
        List temp = new ArrayList<SchoolInfo>();
        for (int i = 0; i < size; i++) {
            if (!selectedList.contains(insertCandidates.get(i))) {
                temp.add(insertCandidates.get(i));
            }
        }
        return temp;
    }

    /**
     * Prepends without removing duplicates, so the newest candidate is first; the list overload
     * adds in order, which reverses the list, e.g. [X,Y] ends up as [Y,X,...].
     */
    public void addInsertCandidate(SchoolInfo schoolInfo) {
        if (insertCandidates != null) {
            insertCandidates.add(0, schoolInfo);
        }
    }

    public SchoolListController addInsertCandidate(List<SchoolInfo> schoolInfos) {
        if (!CollectionUtils.isEmpty(schoolInfos)) {
            for (SchoolInfo schoolInfo : schoolInfos) {
                addInsertCandidate(schoolInfo);
            }
        }
        return this;
    }

    public String getLastSchool() {
        return lastSchool;
    }

    public void setLastSchool(String lastSchool) {
        this.lastSchool = lastSchool;
    }
}
