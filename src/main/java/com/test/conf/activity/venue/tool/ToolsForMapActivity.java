package com.test.conf.activity.venue.tool;

import android.content.Context;

import com.test.conf.db.data.Building;
import com.test.conf.db.data.Position;
import com.test.conf.dialog.ListViewDialog;
import com.test.conf.dialog.ListViewDialog.ListViewDialogItem;
import com.test.conf.interfaces.SimpleInterface;

import java.util.ArrayList;

public class ToolsForMapActivity {

	public static void showBuildingSelectDialog(Context context,
			int title_resId, SimpleInterface<Object> action,final ArrayList<Building> buildings) {
		ListViewDialog mDialogBuilding = new ListViewDialog(context);
		mDialogBuilding.setTitle(title_resId);
		mDialogBuilding.setOnClickDialogItemListener(action);
		ArrayList<ListViewDialogItem> listDatasOfBuilding = null;
		if (buildings != null) {
			listDatasOfBuilding = new ArrayList<ListViewDialog.ListViewDialogItem>(
					buildings.size());
			for (Building b : buildings) {
				if (b != null) {
					ListViewDialogItem item = new ListViewDialogItem();
					item.text = b.name;
					item.data = b;
					listDatasOfBuilding.add(item);
				}
			}
		}
		mDialogBuilding.setDatas(listDatasOfBuilding);
		mDialogBuilding.show();
	}

	public static void showPositionSelectDialog(Context context,
			int title_resId, SimpleInterface<Object> action,
			ArrayList<Position> positions) {
		ListViewDialog mDialogPosition = new ListViewDialog(context);
		mDialogPosition.setTitle(title_resId);
		mDialogPosition.setOnClickDialogItemListener(action);
		ArrayList<ListViewDialogItem> listDatasOfPosition = null;
		if (positions != null) {
			listDatasOfPosition = new ArrayList<ListViewDialog.ListViewDialogItem>(
					positions.size());
			for (Position p : positions) {
				if (p != null) {
					ListViewDialogItem item = new ListViewDialogItem();
					item.text = p.getName();
					item.data = p;
					listDatasOfPosition.add(item);
				}
			}
		}
		mDialogPosition.setDatas(listDatasOfPosition);
		mDialogPosition.show();
	}
}
