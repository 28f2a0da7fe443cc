/*
 * Background thread that walks every stored image of every part of a case, then the case's videos,
 * and uploads each item not yet uploaded. The new uuid is stored as that item's source id. upload
 * sets the shared failed flag on any error. After both passes, run broadcasts a failure toast if
 * the flag is set, and always broadcasts ACTION_All_MODEL_UP_TASK_FINISH so waiting screens can
 * react.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.Context;
import android.content.Intent;

import com.talletia.ngcc.uwc.util.UploadUtil;
import com.talrivel.survey.c.android.self.model.service.dao.CasePartRepository;
import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartVideoDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CaseVideoDbModel;
import com.talrivel.survey.c.android.self.userauth.ServerConfig;

import java.util.UUID;

/**
 * 
 * 上传案件的照片和视频: each one with no source id goes up under a new uuid, which becomes its
 * source id
 */
class CaseUploadThread extends Thread {

	final Context context;

	private String caseNo;

	/**
	 * Set by upload and never cleared, so a single failure marks the whole run.
	 */
	private boolean failed;

	public CaseUploadThread(Context context, String caseNo) {
		super();
		this.context = context;
		this.caseNo = caseNo;
	}

	@Override
	public void run() {
		super.run();

		for (CasePartImageDbModel part : CasePartRepository.findImageParts(caseNo)) {
			for (CaseImageDbModel image : part.getList()) {
				// Items that already have a source id are skipped, so a rerun only retries the
				// ones that failed before.
				String uuid = image.getSourceid() == null ? upload(image.getDataPath()) : null;
				if (uuid != null) {
					CasePartRepository.setImageSourceId(image.getId(), uuid);
				}
			}
		}
		CasePartVideoDbModel videoPart = CasePartRepository.findVideoPart(caseNo);
		if (videoPart != null) {
			for (CaseVideoDbModel video : videoPart.getList()) {
				String uuid = video.getSourceid() == null ? upload(video.getDataPath()) : null;
				if (uuid != null) {
					CasePartRepository.setVideoSourceId(video.getId(), uuid);
				}
			}
		}

		if (failed) {
			Intent intent = new Intent("TOAST_ACTION_TO_APP");
			intent.putExtra("dataOne", "上传失败，请重新上传");
			context.sendBroadcast(intent);
		}
		context.sendBroadcast(new Intent("ACTION_All_MODEL_UP_TASK_FINISH"));
	}

	/** Uploads the file under a new uuid: that uuid, or null when it failed. */
	private String upload(String path) {
		String uuid = UUID.randomUUID().toString();
		// A return of 0 from uploadPic counts as success; the same uuid sent in the query becomes
		// the stored source id.
		if (UploadUtil.uploadPic(ServerConfig.uploadUrl + "?uuid=" + uuid, path) == 0) {
			return uuid;
		}
		failed = true;
		return null;
	}
}
