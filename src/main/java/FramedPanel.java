/*
 * Draws an etched frame with a caption in its top edge around one inner panel, which holds all
 * child components. The constructor sets the outer panel's own grid-bag layout through the
 * superclass and places the inner panel with 13-pixel insets. Overridden add, getLayout and
 * setLayout then forward to the inner panel, so callers lay out children without touching the
 * frame.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

public class FramedPanel extends Panel {
	Panel innerPanel;
	String caption;

	public FramedPanel(String caption) {
		setBackground(Color.lightGray);
		this.caption = caption;
		Font font = new Font("ArialNarrow", Font.PLAIN, 12);
		setFont(font);
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		// The superclass setLayout is called because the overridden setLayout would target the
		// inner panel instead.
		super.setLayout(gridbag);
		constraints.fill = constraints.BOTH;
		constraints.insets = new Insets(13, 13, 13, 13
				);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		innerPanel = new Panel();
		innerPanel.setBackground(Color.lightGray);
		gridbag.setConstraints(innerPanel, constraints);
		super.add(innerPanel);
	}

	public Component add(Component component) {
		return innerPanel.add(component);
	}

	/**
	 * Requires a GridBagLayout on the inner panel, set first through setLayout, and a
	 * GridBagConstraints as obj; otherwise the casts throw ClassCastException.
	 */
	public void add(Component component, Object obj) {
		((GridBagLayout) innerPanel.getLayout()).setConstraints(component,
				(GridBagConstraints) obj);
		innerPanel.add(component);
	}

	public LayoutManager getLayout() {
		// The null checks here and in setLayout cover calls made before the constructor assigns
		// innerPanel.
		if (innerPanel != null)
			return innerPanel.getLayout();
		else
			return null;
	}

	/**
	 * The caption's baseline is at y=9, so the text straddles the frame's top lines at y=4 and
	 * y=5. Each line is drawn white and then offset by one pixel in gray, which gives the etched
	 * look.
	 */
	public void paint(Graphics g) {
		Font font = new Font("ArialNarrow", Font.PLAIN, 12);
		g.setFont(font);
		g.setColor(Color.black);
		g.drawString(caption, 10, 9);
		g.setColor(Color.white);
		g.drawLine(5, 5, 8, 5);
		FontMetrics fontmetrics = g.getFontMetrics(font);
		// The top edge restarts after the caption, leaving a gap: a caption 40 pixels wide resumes
		// the line at x=50.
		g.drawLine(10 + fontmetrics.stringWidth(caption), 5, getSize().width - 6,
				5);
		g.drawLine(5, 5, 5, getSize().height - 6);
		g.drawLine(getSize().width - 5, 5, getSize().width - 5, getSize().height - 6);
		g.drawLine(getSize().width - 5, getSize().height - 5, 5, getSize().height - 5);
		g.setColor(Color.gray);
		g.drawLine(4, 4, 8, 4);
		g.drawLine(10 + fontmetrics.stringWidth(caption), 4, getSize().width - 5,
				4);
		g.drawLine(4, 4, 4, getSize().height - 5);
		g.drawLine(getSize().width - 6, 6, getSize().width - 6,
				getSize().height - 7);
		g.drawLine(getSize().width - 7, getSize().height - 6, 6,
				getSize().height - 6);
	}

	public void setBackground(Color color) {
		super.setBackground(color);
	}

	public void setLayout(LayoutManager layoutmanager) {
		if (innerPanel != null)
			innerPanel.setLayout(layoutmanager);
	}

	public void setSize(int width, int height) {
		setSize(new Dimension(width, height));
	}

	/**
	 * Only the inner panel is resized, 20 pixels smaller each way; this panel's own size is left
	 * to its container.
	 */
	public void setSize(Dimension dimension) {
		innerPanel.setSize(dimension.width - 20, dimension.height - 20);
	}

	public void setTitle(String caption) {
		this.caption =caption;
		repaint();
	}
}
