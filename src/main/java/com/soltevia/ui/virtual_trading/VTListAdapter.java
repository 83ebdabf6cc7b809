/*
 * Feeds a list of rows, each a list of VTCell, to an adapter view, building each row as a
 * VTListRowView with one cell per column type.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.virtual_trading.VTCell;

import java.util.ArrayList;
import java.util.List;

public class VTListAdapter extends ArrayAdapter<ArrayList<VTCell>>{
    private final Context context;
    private final ArrayList<ArrayList<VTCell>> vtCellArrayList;
    private final List<IColumnType> columnTypesList;

    public VTListAdapter(Context context, ArrayList<ArrayList<VTCell>> vtCellArrayList, List<IColumnType> columnTypesList) {
        // Resource id 0 is passed because getView builds its own rows and never uses
        // ArrayAdapter's inflation.
        super(context, 0, vtCellArrayList);
        this.context = context;
        this.vtCellArrayList = vtCellArrayList;
        this.columnTypesList = columnTypesList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a VTListRowView built with the same columnTypesList,
        // since its cells are created only in the constructor; only its data and shade are
        // replaced.
        if (convertView == null) {
            convertView = new VTListRowView(context, columnTypesList);
        }

        VTListRowView rowView = (VTListRowView)convertView;
        rowView.viewData(vtCellArrayList.get(position), position);
        return convertView;
    }
}
