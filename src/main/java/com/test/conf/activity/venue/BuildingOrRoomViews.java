/*
 * Holds the views of the shared building-or-room detail layout and fills them for either a
 * building or a room/position. The order of calls is fixed: the constructor creates both adapters,
 * parse looks up the views after setContentView and attaches the adapters, then setAsBuilding or
 * setAsRoomPosition fills the poster, name, info rows, item list and map button. Building mode
 * lists the building's rooms and hides the QR image. Room mode lists the enclosing building as the
 * single item and starts a background task that encodes a QR code for the position. mQRTask links
 * successive setQRBitmap calls, so a newer call cancels the previous encode.
 */
package com.test.conf.activity.venue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.QREncodeTool;
import com.test.conf.R;
import com.test.conf.activity.venue.adapter.BuildingOrRoomInfoAdapter;
import com.test.conf.activity.venue.adapter.BuildingOrRoomInfoData;
import com.test.conf.activity.venue.adapter.BuildingOrRoomItemAdapter;
import com.test.conf.activity.venue.adapter.BuildingOrRoomItemData;
import com.test.conf.data.QRCodeResult;
import com.test.conf.db.data.Building;
import com.test.conf.db.data.Position;
import com.test.conf.db.data.Room;
import com.test.conf.view.LinearLayoutForListView;
import com.test.conf.view.WebImageView;

import java.util.ArrayList;

public class BuildingOrRoomViews {

	public WebImageView imageViewPoster;
	public TextView textViewName;
	public LinearLayoutForListView listViewInfor;
	public Button buttonMap;

	public LinearLayout linearLayoutItems;
	public TextView textViewItemsTitle;
	public LinearLayoutForListView listViewItems;
	ImageView imageViewQR;
	// the QR encode task of the last setQRBitmap call
	private AsyncTask<Void, Void, Bitmap> mQRTask;

	private BuildingOrRoomInfoAdapter mInfoAdapter;
	public BuildingOrRoomItemAdapter mItemAdapter;

	/**
	 * The adapters exist from construction, so listeners can be set on mItemAdapter at any time,
	 * but rows become visible only after parse attaches the adapters to the list views.
	 */
	public BuildingOrRoomViews(Context context) {
		mInfoAdapter = new BuildingOrRoomInfoAdapter(context);
		mItemAdapter = new BuildingOrRoomItemAdapter(context);
	}

	/**
	 * Must run after setContentView has inflated a layout with these ids; otherwise findViewById
	 * returns null and the setAdapter calls below throw a NullPointerException.
	 */
	public void parse(Activity activity) {
		imageViewPoster = (WebImageView) activity.findViewById(R.id.imageViewPoster);
		textViewName = (TextView) activity.findViewById(R.id.textViewName);
		buttonMap = (Button) activity.findViewById(R.id.buttonMap);

		listViewInfor = (LinearLayoutForListView) activity.findViewById(R.id.listViewInfor);

		linearLayoutItems = (LinearLayout) activity.findViewById(R.id.linearLayoutItems);
		textViewItemsTitle = (TextView) activity.findViewById(R.id.textViewItemsTitle);
		listViewItems = (LinearLayoutForListView) activity.findViewById(R.id.listViewItems);

		// set adapter
		listViewInfor.setAdapter(mInfoAdapter);
		listViewItems.setAdapter(mItemAdapter);
		// Item rows get a black divider of height 1, with no divide line above the first row or
		// below the last.
		listViewItems.setDividerHeight(1);
		listViewItems.setDividerColor(Color.BLACK);
		listViewItems.setEnableHeaderDivideLine(false);
		listViewItems.setEnableFooterDivideLine(false);

		imageViewQR = (ImageView) activity.findViewById(R.id.imageViewQR);

	}

	public void setAsBuilding(Building building, View.OnClickListener onClickMapListener) {
		// A null building leaves every view exactly as it was.
		if (building != null) {
			buttonMap.setText(R.string.view_on_map);
			buttonMap.setOnClickListener(onClickMapListener);

			// A missing banner hides the poster instead of leaving an empty image area.
			if (building.banner == null) {
				imageViewPoster.setVisibility(View.GONE);
			} else {
				imageViewPoster.setVisibility(View.VISIBLE);
				imageViewPoster.setNewImageSrc(building.banner);
			}

			// ====== set name
			if (building.name == null) {
				textViewName.setText("[no name]");
			} else {
				textViewName.setText(building.name);
			}

			// ===== initialize list view infor
			ArrayList<BuildingOrRoomInfoData> infos = new ArrayList<BuildingOrRoomInfoData>(
					4);

			// Info rows are added only for non-null fields, in the order address, tel, website,
			// info, so the list holds 0 to 4 rows, which matches the initial capacity.
			if (building.address != null) {
				infos.add(new BuildingOrRoomInfoData(
						R.drawable.icon_address,
						building.address));
			}

			if (building.tel != null) {
				infos.add(new BuildingOrRoomInfoData(R.drawable.icon_tel,
						building.tel));
			}

			if (building.website != null) {
				infos.add(new BuildingOrRoomInfoData(
						R.drawable.icon_website,
						building.website));
			}

			if (building.info != null) {
				infos.add(new BuildingOrRoomInfoData(
						R.drawable.icon_info, building.info));
			}

			// Replaces the adapter's rows, so info rows from an earlier call do not remain.
			mInfoAdapter.setDatas(infos);

			// ====== set list view items
			if (building.rooms != null) {
				// A null room list hides the whole section, while an empty list still shows the
				// title with no rows.
				linearLayoutItems.setVisibility(View.VISIBLE);
				textViewItemsTitle
						.setText(R.string.venue_items_title_row_building);

				int roomSize = building.rooms.size();
				ArrayList<BuildingOrRoomItemData> items = new ArrayList<BuildingOrRoomItemData>(
						roomSize);

				for (Room room : building.rooms) {

					// Null entries are skipped, so the row count can be smaller than roomSize.
					if (room != null) {
						// Each row keeps the Room itself as its data, which is what
						// BuildingActivity's listeners cast back to open the room or its floor
						// plan.
						items.add(new BuildingOrRoomItemData(
								room.room,
								R.string.venue_items_detail,
								R.string.venue_items_floor_plan, room));
					}
				}

				mItemAdapter.setDatas(items);
			} else {
				linearLayoutItems.setVisibility(View.GONE);
			}
			
			// Buildings have no position, so the QR image is hidden here.
			imageViewQR.setVisibility(View.GONE);
		}
	}

	/**
	 * The map button is relabelled and rewired even when all arguments are null. The poster comes
	 * from the building's banner because this mode shows no image of its own for the room.
	 */
	public void setAsRoomPosition(Room room, Position position, Building building,
			View.OnClickListener onClickMapListener) {
		buttonMap.setText(R.string.view_on_floor_plan);
		buttonMap.setOnClickListener(onClickMapListener);

		// ====== set poster image
		if (building != null && building.banner != null) {
			imageViewPoster.setVisibility(View.VISIBLE);
			imageViewPoster.setNewImageSrc(building.banner);
		} else {
			imageViewPoster.setVisibility(View.GONE);
		}

		// ====== set name
		if (room != null) {
			if (room.room == null) {
				textViewName.setText("[no name]");
			} else {
				textViewName.setText(room.room);
			}

			// ===== initialize list view infor
			ArrayList<BuildingOrRoomInfoData> infos = new ArrayList<BuildingOrRoomInfoData>(
					4);

			if (room.address != null) {
				infos.add(new BuildingOrRoomInfoData(
						R.drawable.icon_address,
						room.address));
			}

			if (room.info != null) {
				infos.add(new BuildingOrRoomInfoData(
						R.drawable.icon_info, room.info));
			}

			mInfoAdapter.setDatas(infos);
		} else if (position != null) {
			String name = position.getName();
			if (name == null) {
				textViewName.setText("[no name]");
			} else {
				textViewName.setText(name);
			}
		}

		// ====== set list view items
		if (building != null) {
			linearLayoutItems.setVisibility(View.VISIBLE);
			textViewItemsTitle
					.setText(R.string.venue_items_title_row_room);

			ArrayList<BuildingOrRoomItemData> items = new ArrayList<BuildingOrRoomItemData>(
					1);

			// The single row carries the Building as its data, so a tap handler can tell it apart
			// from the Room rows that setAsBuilding creates.
			items.add(new BuildingOrRoomItemData(
					building.name,
					R.string.venue_items_detail,
					R.string.venue_items_google_map, building));

			mItemAdapter.setDatas(items);
		} else {
			linearLayoutItems.setVisibility(View.GONE);
		}
		
		// ====== generate a position QR
		setQRBitmap(position);

	}

	/**
	 * Hides the QR image, cancels any earlier encode, and when a position is given starts a new
	 * background encode whose result is shown on the UI thread.
	 */
	private void setQRBitmap(Position position) {
		// Hide first so an earlier QR code is not shown while the new one is built. It also stays
		// hidden when there is no position, as the earlier task is cancelled.
		imageViewQR.setVisibility(View.GONE);
		if (mQRTask != null) {
			// cancel(false) does not interrupt an encode that is already running. AsyncTask then
			// calls onCancelled instead of onPostExecute, so a stale bitmap is never shown.
			mQRTask.cancel(false);
		}
		
		if (position != null) {
			AsyncTask<Void, Void, Bitmap> task = new  AsyncTask<Void, Void, Bitmap>(){

				@Override
				protected Bitmap doInBackground(Void... params) {
					Bitmap qrBitmap = null;
					if (position != null){
						String qrContent = QRCodeResult.genQRCode(position);
						if (qrContent != null){
							// Produces a 400 by 400 bitmap. A null code string from genQRCode
							// leaves qrBitmap null.
							qrBitmap = QREncodeTool.encode(qrContent, 400, 400, null, 0);
						}
					}
					return qrBitmap;
				}
				@Override
				protected void onPostExecute(Bitmap result) {
					// A null result keeps the image hidden rather than showing an empty view.
					if (result != null){
						imageViewQR.setImageBitmap(result);
						imageViewQR.setVisibility(View.VISIBLE);
					} else {
						imageViewQR.setVisibility(View.GONE);
					}
				}
			};
			
			// Encoding runs off the UI thread, and onPostExecute runs back on it. Each call starts
			// a new task and cancels the earlier one, so only the last call's task sets the image.
			mQRTask = task;
			// AsyncTask.execute has to be called from the UI thread, and a task instance runs only
			// once, which is why each call builds a new task.
			task.execute();
		}

	}
}
