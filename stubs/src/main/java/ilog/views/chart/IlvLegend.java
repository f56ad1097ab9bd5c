// Stand-in for the chart library's legend: a panel of legend items. Until the code adds items itself it
// shows one item per data set of its chart.
package ilog.views.chart;

import ilog.views.chart.event.LegendDockingEvent;
import ilog.views.chart.event.LegendDockingListener;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class IlvLegend extends JPanel {
    private final List<LegendDockingListener> dockingListeners = new ArrayList<LegendDockingListener>();
    private boolean automatic = true;
    IlvChart chart;
    String position;

    public IlvLegend() {
        setLayout(new IlvLegendLayout(this).createNorthSouthLayout());
    }

    public void addLegendItem(IlvLegendItem item) {
        automatic = false;
        add(item);
        revalidate();
        repaint();
    }

    public void clear() {
        automatic = false;
        removeAll();
        revalidate();
        repaint();
    }

    public void addLegendDockingListener(LegendDockingListener listener) {
        dockingListeners.add(listener);
    }

    public IlvChart getChart() {
        return chart;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Empty in this stub, so the legend never floats, moves or reacts to the mouse, whereas the
     * library's legend can be undocked and dragged when these are set.
     */
    public void setFloating(boolean floating) {
    }

    public void setMovable(boolean movable) {
    }

    public void setInteractive(boolean interactive) {
    }

    void dockingChanged(String newPosition) {
        for (LegendDockingListener listener : new ArrayList<LegendDockingListener>(dockingListeners)) {
            listener.dockingChanged(new LegendDockingEvent(this, newPosition));
        }
    }

    /** Shows the given sets, unless the code fills this legend itself. */
    void show(List<String> names, final List<IlvStyle> styles) {
        if (!automatic) {
            return;
        }
        removeAll();
        for (int i = 0; i < names.size(); i++) {
            final IlvStyle style = styles.get(i);
            add(new IlvLegendItem(names.get(i)) {
                public void paint(Graphics g) {
                    super.paint(g);
                    style.fillRect(g, 3, 1, 15, 15);
                    style.drawRect(g, 3, 1, 15, 15);
                }
            });
        }
        revalidate();
    }
}
