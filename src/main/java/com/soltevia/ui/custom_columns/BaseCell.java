/*
 * A fixed-width text cell in a column table, whose width depends on the column type it shows. Each
 * constructor first inflates basic_cell into this frame and binds views and dimensions, then calls
 * init, which sets the text view's width from getCellWidth. Subclasses extend init and rely on
 * that order. Market-watch columns get their width from a switch, a fixed set of virtual-trading
 * columns are wide or extra wide, and every other case gets the standard width, including a null
 * type.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.custom_columns.MarketWatchColumnType;
import com.soltevia.datasource.virtual_trading.VTOrderColumnType;
import com.soltevia.datasource.virtual_trading.VTPositionColumnType;
import com.soltevia.datasource.virtual_trading.VTTransactionColumnType;

public class BaseCell extends FrameLayout implements Cell {

  @BindView(R.id.custom_column_cell_text_view) TextView textView;

  @BindDimen(R.dimen.cell_width) int cellWidth;
  @BindDimen(R.dimen.wide_cell_width) int wideCellWidth;
  @BindDimen(R.dimen.extra_wide_cell_width) int extraWideCellWidth;

  /**
   * Null for cells made by the AttributeSet constructors, which therefore get cellWidth.
   */
  protected IColumnType columnType;

  public static final int ANIMATION_DURATION_MILLIS = 400;
  /**
   * Peak alpha that subclasses use for their flash overlay.
   */
  public static final float ANIMATION_FROM_ALPHA = 0.8f;

  public BaseCell(Context context, IColumnType columnType) {
    super(context);
    this.columnType = columnType;
    // Views and dimensions must be bound before init reads textView and the widths.
    inflateLayout(context);
    init(context);
  }

  public BaseCell(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
    init(context);
  }

  public BaseCell(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
    init(context);
  }

  protected void init(Context context) {
    // Edits the layout params inflated from basic_cell in place rather than setting new ones.
    textView.getLayoutParams().width = getCellWidth();
  }

  protected void inflateLayout(Context context) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, the returned view is this cell itself, so binding searches the
    // cell's own tree.
    View view = inflater.inflate(R.layout.basic_cell, this, true);
    // ButterKnife picks the binding class from the runtime type, so a subclass's extra fields are
    // bound here too.
    ButterKnife.bind(this, view);
  }

  @Override public void setText(String text) {
    textView.setText(text);
  }

  @Override public void setTextColor(int color) {
    textView.setTextColor(color);
  }

  private int getCellWidth() {
    // Example: VTPositionColumnType.CURRENT_PRICE matches the second branch and gets
    // wideCellWidth. VTTransactionColumnType.TRANSACTION_DATE gets extraWideCellWidth, and a null
    // type fails every test and gets cellWidth.
    if (columnType instanceof MarketWatchColumnType) {
      return getMarketWatchCellWidth();
    } else if (columnType == VTOrderColumnType.EXEC_DATE
        || columnType == VTOrderColumnType.CREATE_DATE
        || columnType == VTTransactionColumnType.ACCOUNT_BALANCE
        || columnType == VTTransactionColumnType.TRANSACTION_VALUE
        || columnType == VTPositionColumnType.AVAILABLE_QUANTITY
        || columnType == VTPositionColumnType.AVERAGE_COST
        || columnType == VTPositionColumnType.CURRENT_PRICE
        || columnType == VTPositionColumnType.CURRENT_VALUE) {
      return wideCellWidth;
    } else if (columnType == VTTransactionColumnType.TRANSACTION_TYPE
        || columnType == VTTransactionColumnType.TRANSACTION_DATE) {
      return extraWideCellWidth;
    }
    return cellWidth;
  }

  private int getMarketWatchCellWidth() {
    MarketWatchColumnType temp = (MarketWatchColumnType) columnType;
    // COMPANY_NAME is the only extra-wide market-watch column, and the listed volume and value
    // columns are wide. Any other constant uses cellWidth.
    switch (temp) {
      case COMPANY_NAME:
        return extraWideCellWidth;
      case FREE_SHARES:
      case ISSUED_SHARES:
      case DATE:
      case MONEY_FLOW:
      case NET_INFLOW:
      case VALUE:
      case VOLUME:
      case TBV:
      case TAV:
      case MAX_LAST_VOLUME:
      case RIGHT_INDICATIVE_VALUE:
      case OUTFLOW_VALUE:
      case INFLOW_VALUE:
      case BOOK_VALUE:
      case GCLOSE:
      case GVOLUME:
      case OUTFLOW_VOLUME:
      case INFLOW_VOLUME:
      case OFFER_VOLUME:
      case BID_VOLUME:
          return wideCellWidth;
      default:
          return cellWidth;
    }
  }
}
