/*
 * Shows a list dialog where the user picks one building or one position. Each entry displays the
 * object's name and carries the object itself as its data. The given action is set as the dialog's
 * item-click listener before the entries are attached and the dialog is shown.
 */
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
		ListViewDialog dialog = new ListViewDialog(context);
		dialog.setTitle(title_resId);
		dialog.setOnClickDialogItemListener(action);
		// Stays null when no list is given, so the dialog receives null rather than an empty list.
		ArrayList<ListViewDialogItem> listDatasOfBuilding = null;
		if (buildings != null) {
			listDatasOfBuilding = new ArrayList<ListViewDialog.ListViewDialogItem>(
					buildings.size());
			for (Building b : buildings) {
				// Null entries are skipped, so the dialog can hold fewer rows than the input list
				// and a row's index need not match the list index.
				if (b != null) {
					ListViewDialogItem item = new ListViewDialogItem();
					item.text = b.name;
					// The whole Building is stored, so whoever handles the click can take the
					// chosen object from the item's data.
					item.data = b;
					listDatasOfBuilding.add(item);
				}
			}
		}
		dialog.setDatas(listDatasOfBuilding);
		dialog.show();
	}

	public static void showPositionSelectDialog(Context context,
			int title_resId, SimpleInterface<Object> action,
			ArrayList<Position> positions) {
		ListViewDialog dialog = new ListViewDialog(context);
		dialog.setTitle(title_resId);
		dialog.setOnClickDialogItemListener(action);
		// As with buildings, a null list is passed on as null.
		ArrayList<ListViewDialogItem> listDatasOfPosition = null;
		if (positions != null) {
			listDatasOfPosition = new ArrayList<ListViewDialog.ListViewDialogItem>(
					positions.size());
			for (Position p : positions) {
				if (p != null) {
					ListViewDialogItem item = new ListViewDialogItem();
					// Positions give their label through getName(), while buildings give it
					// through the name field.
					item.text = p.getName();
					item.data = p;
					listDatasOfPosition.add(item);
				}
			}
		}
		dialog.setDatas(listDatasOfPosition);
		dialog.show();
	}
}
