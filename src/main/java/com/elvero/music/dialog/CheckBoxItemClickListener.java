/*
 * Forwards a tapped row to the owning dialog's onItemSelected with the dialog's item list and the
 * tapped position, then closes the dialog.
 */
package com.elvero.music.dialog;

import android.view.View;
import android.widget.AdapterView;

class CheckBoxItemClickListener implements AdapterView.OnItemClickListener 
{
	/*
	 * 컨 스트 럭 터
	 */
	CheckBoxItemClickListener(CheckBoxListDialog dialog) { this.dialog = dialog; }
	
	/*
	 * 주 사용 함수
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		dialog.onItemSelected(dialog.items, position);
		dialog.dismiss();
	}
	/*
	 * 내부 데이터
	 */
	final CheckBoxListDialog dialog;
}
