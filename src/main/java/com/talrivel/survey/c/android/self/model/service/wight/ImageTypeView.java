package com.talrivel.survey.c.android.self.model.service.wight;

import android.content.Context;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.service.dao.CasePartRepository;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;

/**
 * One part type of a case on the photo selector: its name and how many photos it holds. Its tag
 * is the type.
 */
public class ImageTypeView extends TextView {

	private final String caseNo;

	private final String imageType;

	public ImageTypeView(Context context, String caseNo, String imageType) {
		super(context);
		this.caseNo = caseNo;
		this.imageType = imageType;
		// TakePictureForSelectorCarActivity finds this view by its type tag and reads the tag in
		// its click handlers.
		setTag(imageType);
		setPadding(24, 24, 24, 24);
		setTextSize(16);
		// Fills the name and count at once. This queries the database.
		refresh();
	}

	/**
	 * Sums the photos of every part row of this type. Rows of type "03" holding 2 and 1 photos
	 * show 3.
	 */
	public void refresh() {
		int count = 0;
		for (CasePartImageDbModel part : CasePartRepository.findImageParts(caseNo)) {
			// imageType is checked first, so a part with a null type simply does not match.
			if (imageType.equals(part.getImageType())) {
				count += part.getList().size();
			}
		}
		String[] names = getResources().getStringArray(R.array.service_part_names);
		// The type minus one indexes the part names, as in CasePartView.
		setText(getContext().getString(R.string.service_part_count, names[Integer.parseInt(imageType) - 1], count));
	}
}
