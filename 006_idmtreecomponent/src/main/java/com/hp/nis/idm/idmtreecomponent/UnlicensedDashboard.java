/*
 * Builds a tab view holding one panel that shows a title, a description and a link label, all read
 * from the IDMTreeComponent resource bundle. The panel subclass supplies only its north region and
 * lays the three labels out in a small form grid. Clicking the link looks up a second resource
 * string and passes it to the browser launcher.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.views.BlankProCurvePanel;
import com.hp.phluid.widget.BrowserLauncher;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.MissingResourceException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UnlicensedDashboard extends NetMgmtTabView
{
  public UnlicensedDashboard(NoLicenseHomeNavObject nav)
  {
    super(nav, 0, false, false);
    UnlicensedPanel p = new UnlicensedPanel();
    p.setBorder(Borders.TABBED_DIALOG_BORDER);
    add(p, BorderLayout.CENTER);
  }

  public BaseTabView cloneTabView(int cloneID) 
  {
    return null;
  }

  // inner class for the dashboard panel
  private class UnlicensedPanel extends BlankProCurvePanel
  {
    public UnlicensedPanel()
    {
      super(IDMTreeComponent.RESOURCE.getString("noLicense"), IDMTreeComponent.RESOURCE.getString("contactInfo"));
    }

    protected JComponent getNorthRegion()
    {
      JLabel title = getTitleLabel();
      JLabel desc = getDescriptionLabel();

      JPanel northPanel = new JPanel();
      // Five columns (content, gap, content, gap, content) and three rows (content, line gap,
      // content); row 2 and columns 2 and 4 hold no component and act only as spacing.
      northPanel.setLayout(new FormLayout(new ColumnSpec[] {
        FormFactory.DEFAULT_COLSPEC,
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC,
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC
      },
                                            new RowSpec[] {
                                              FormFactory.DEFAULT_ROWSPEC,
                                              FormFactory.LINE_GAP_ROWSPEC,
                                              FormFactory.DEFAULT_ROWSPEC
                                            }));
      CellConstraints cc = new CellConstraints();
      // The title spans all five columns of row 1, while the description and the link share row 3
      // in columns 1 and 3, so the link sits right of the description with a label gap between
      // them.
      northPanel.add(title, cc.xywh(1, 1, 5, 1));
      northPanel.add(desc, cc.xy(1, 3));
      JLabel linkLabel = new DynamicHyperLinkLabel(IDMTreeComponent.RESOURCE.getString("myProcurveURL")) {
        public void performAction(MouseEvent e) {
          // A missing resource key or a launcher failure is only printed, and the click then has
          // no other effect.
          try {
            BrowserLauncher.openURL(IDMTreeComponent.RESOURCE.getString("HTTPmyProcurveURL"));
          } catch (MissingResourceException e2) {
            e2.printStackTrace();
          } catch (IOException e2) {
            e2.printStackTrace();
          }
        }
      };
      northPanel.add(linkLabel, cc.xy(3, 3));

      return northPanel;
    }

  }
}
