/*
 * Holds the game screen's widgets: each constructor inflates view_gamefragmentview into this
 * RelativeLayout and binds the four @LayoutOutlet fields, which GameFragment reads through the
 * getters. Every constructor calls p_init, so the children exist whether the view is built in code
 * or from XML.
 */
package com.teltavex.hexy.android.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavex.hexy.android.BoardView;
import com.teltavex.hexy.android.R;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

public class GameFragmentView extends RelativeLayout {
    @LayoutOutlet(R.id.gamefragmentview_board)
    private BoardView m_boardView;
	@LayoutOutlet(R.id.gamefragmentview_type)
    private TextView m_gameTypeLabel;
    @LayoutOutlet(R.id.gamefragmentview_subtype)
    private TextView m_subTypeLabel;
	@LayoutOutlet(R.id.gamefragmentview_home)
    private Button m_homeButton;

    public Button homeButton() { return m_homeButton; }
    public TextView gameTypeLabel() { return m_gameTypeLabel; }
    public TextView subTypeLabel() { return m_subTypeLabel; }
    public BoardView boardView() { return m_boardView; }

    public GameFragmentView(Context context) {
        super(context);
        this.p_init();
    }

    public GameFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.p_init();
    }

    public GameFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.p_init();
    }

    private void p_init() {
        // Inflating with this as root adds the layout's views as children of this view, and the
        // outlet fields are then bound from the returned tree.
        LayoutHelpers.attachOutletsToViewForObject(LayoutInflater.from(this.getContext()).inflate(R.layout.view_gamefragmentview, this), this);
    }
}
