/*
 * LitePal helpers for the parts of a case: image parts keyed by case number and image type, a
 * video part keyed by case number, and the images or videos tied to each part through its id
 * column. Finders load each part's children with setList before returning, and image parts are
 * sorted by a fixed type priority using this class as the Comparator. The get-or-create methods
 * insert a row on first use, so later calls with the same keys return that saved part.
 */
package com.talrivel.survey.c.android.self.model.service.dao;

import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartVideoDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CaseVideoDbModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CasePartRepository implements Comparator {


    /**
     * Loads the video row by primary key, sets its sourceid and writes the change back with an
     * update keyed on the same id.
     */
    public static void setVideoSourceId(long caseVideoId, String uuid) {
        CaseVideoDbModel video = CaseVideoDbModel.find(CaseVideoDbModel.class, caseVideoId);
        video.setSourceid(uuid);
        video.update(video.getId());
    }

    /**
     * Same steps as setVideoSourceId, applied to an image row.
     */
    public static void setImageSourceId(long caseImageId, String uuid) {
        CaseImageDbModel image = CaseImageDbModel.find(CaseImageDbModel.class, caseImageId);
        image.setSourceid(uuid);
        image.update(image.getId());
    }

    public static CasePartImageDbModel getOrCreateImagePart(String caseNo, String caseUuid, String licenseNo, String imageType) {
        List<CasePartImageDbModel> list = DataSupport.where("caseNo=? and imageType=?", caseNo, imageType).find(CasePartImageDbModel.class);
        CasePartImageDbModel part;
        // On no match a new part is filled from the arguments and saved, so the next call with the
        // same case and type finds it and creates no second row.
        if (list == null || list.size() == 0) {
            part = new CasePartImageDbModel();
            part.setImageType(imageType);
            part.setCaseNo(caseNo);
            part.setCaseUuid(caseUuid);
            part.setLicenseNo(licenseNo);
            part.save();
        } else {
            // If several parts share this case and type, the first row returned is used and the
            // rest are ignored.
            part = list.get(0);
        }
        return part;
    }


    /**
     * Unlike the image variant, the match uses the case number alone, and the first matching row
     * is the part returned.
     */
    public static CasePartVideoDbModel getOrCreateVideoPart(String caseNo, String caseUuid, String licenseNo) {
        List<CasePartVideoDbModel> list = DataSupport.where("caseNo=?", caseNo).find(CasePartVideoDbModel.class);
        CasePartVideoDbModel part;
        if (list == null || list.size() == 0) {
            part = new CasePartVideoDbModel();
            part.setCaseNo(caseNo);
            part.setCaseUuid(caseUuid);
            part.setLicenseNo(licenseNo);
            part.save();
        } else {
            part = list.get(0);
            // Only an existing part gets its child videos loaded; a newly created part is returned
            // without setList being called.
            List<CaseVideoDbModel> children = DataSupport.where("casePartVideoDbModel_id=?", ""+part.getId()).find(CaseVideoDbModel.class);
            part.setList(children);
        }
        return part;
    }

    public static List<CasePartImageDbModel> findShownImageParts(String caseNo) {
        // Returns only parts whose show column is "1"; otherwise it works like findImageParts.
        List<CasePartImageDbModel> list = DataSupport.where("caseNo = ? and show = ?",caseNo,"1").find(CasePartImageDbModel.class);
        if (list != null) {
            // Sorting by priorityOf sets the returned order; since Collections.sort is stable,
            // parts of equal priority keep database order.
            Collections.sort(list, new CasePartRepository());
            for (CasePartImageDbModel part : list) {
                // One extra query per part loads its images through the casePartImageDbModel_id
                // column.
                List<CaseImageDbModel> images = DataSupport.where("casePartImageDbModel_id=?", ""+part.getId()).find(CaseImageDbModel.class);
                part.setList(images);
            }
        }
        return list;
    }

    public static List<CasePartImageDbModel> findImageParts(String caseNo) {
        List<CasePartImageDbModel> list = DataSupport.where("caseNo=?", caseNo).find(CasePartImageDbModel.class);
        if (list != null) {
            Collections.sort(list, new CasePartRepository());
            for (CasePartImageDbModel part : list) {
                List<CaseImageDbModel> images = DataSupport.where("casePartImageDbModel_id=?", ""+part.getId()).find(CaseImageDbModel.class);
                part.setList(images);
            }
        }
        return list;
    }

    /**
     * Returns null when the case has no video part; unlike getOrCreateVideoPart it never inserts a
     * row.
     */
    public static CasePartVideoDbModel findVideoPart(String caseNo) {
        List<CasePartVideoDbModel> list = DataSupport.where("caseNo=?", caseNo).find(CasePartVideoDbModel.class);
        CasePartVideoDbModel part;
        if (list == null || list.size() == 0)
            part = null;
        else {
            part = list.get(0);
            List<CaseVideoDbModel> children = DataSupport.where("casePartVideoDbModel_id=?", ""+part.getId()).find(CaseVideoDbModel.class);
            part.setList(children);
        }
        return part;
    }

    /**
     * Compares the two priorities with explicit branches rather than subtraction. Example: types
     * "14" (priority 1) and "01" (priority 5) give -1, so "14" sorts first.
     */
    public int comparePartImages(CasePartImageDbModel model1, CasePartImageDbModel model2) {
        int pri1 = priorityOf(model1);
        int pri2 = priorityOf(model2);
        return pri1 > pri2 ? 1 : pri1 < pri2 ? -1 : 0;
    }

    // Sort order of an image part by its image type; unknown types come first
    private static int priorityOf(CasePartImageDbModel part) {
        // Resulting ascending order: "14", "15", "12", "13", "01", "09", "10", "04", "07", "05",
        // "06", "08", "02", "03", "11", then "16" to "20".
        int result = 0;
        switch (part.getImageType()) {
            case "01": result = 5; break;
            case "02": result = 13; break;
            case "03": result = 14; break;
            case "04": result = 8; break;
            case "05": result = 10; break;
            case "06": result = 11; break;
            case "07": result = 9; break;
            case "08": result = 12; break;
            case "09": result = 6; break;
            case "10": result = 7; break;
            case "11": result = 15; break;
            case "12": result = 3; break;
            case "13": result = 4; break;
            case "14": result = 1; break;
            case "15": result = 2; break;
            case "16": result = 16; break;
            case "17": result = 17; break;
            case "18": result = 18; break;
            case "19": result = 19; break;
            case "20": result = 20; break;
        }
        return result;
    }

    /**
     * Raw Comparator entry point; any argument that is not a CasePartImageDbModel throws
     * ClassCastException.
     */
    @Override
    public int compare(Object o, Object o2) {
        return comparePartImages((CasePartImageDbModel) o, (CasePartImageDbModel) o2);
    }
}
