/*
 * Builds the navigation tree beneath the home node. loadRealms creates a RealmNavObject for each
 * stored Realm and adds it under the realm group node. For each realm, the per-realm loaders then
 * add child group nodes for ProNAC servers, RADIUS servers and access policy groups, and give each
 * group a table model. populate(ProgressWindow, int) runs all this tree building on the Swing
 * event thread, using invokeAndWait when it is called from another thread, and reports progress at
 * 0, at 10 after the realms load, and on completion. HighlightListener attaches a bold white label
 * to chart points while they are highlighted.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableIterator;
import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.RootNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.NACGroupNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.tree.ProgressWindow;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/*
 * Absolute Top level Component Nav Objects
 */
public class IDMHomeNavObject extends RootNavObject {
  static Resource m_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.idmhomenavobject");
  /**
   * Subkey of the component's property DB that serves as this root node's configuration.
   */
  public static final String SPROOT = "DashboardChicklets";
  public static final int ACTIONTARGET_NDS = 1;
  public static final int ACTIONTARGET_ENS = 2;
  public static final int ACTIONTARGET_INV = 3;

  private NavContainer m_navCon;
  private RealmGroupNavObject m_noRealms;
  /**
   * RealmNavObjects created by the latest loadRealms call; the per-realm loaders walk this list.
   */
  private Vector m_realmNavs;

  public IDMHomeNavObject(ComponentInfo info, ClientComponentMgr cmgr, NavContainer navCon, RealmGroupNavObject no, UnassignedRadiusGrpNavObject rad) {
    super(info.getSubkeyDB(SPROOT),IDMTreeComponent.getBaseUI(),null,navCon,m_res,Long.MAX_VALUE);
    m_navCon = navCon;
    m_noRealms = no;
  }

	/**
	 * Runs on the calling thread and adds only the RADIUS and access policy groups; it does not
	 * add a ProNAC group.
	 */
	public void populate() {
      m_realmNavs = loadRealms();
      for (Iterator it = m_realmNavs.iterator(); it.hasNext(); ) {
          final RealmNavObject rno = (RealmNavObject) it.next();
          Vector realms = new Vector(m_realmNavs.size());
          realms.add(rno.getModel());
      
          loadRadiusServersForRealm(rno);
          loadAPolicysForRealm(rno);
      }  	     	
	}
  public void populate(ProgressWindow pWin, int id) {
	if (pWin!=null)
                    pWin.setValueInSwing(id,0);

	// invokeAndWait throws an Error when called on the event thread, so in that case the realms
	// are loaded directly.
	if (SwingUtilities.isEventDispatchThread())
	{
		m_realmNavs = loadRealms();
	} else
	{
	    try{
                    SwingUtilities.invokeAndWait(new Runnable(){
                    	public void run(){
                               m_realmNavs = loadRealms();
                    	}
                    });
                }
                catch (Exception e) {
                	e.printStackTrace();
                	// If invokeAndWait failed before loadRealms assigned the field, an empty
                	// Vector keeps the loop below from failing on null.
                	if (m_realmNavs == null)
                		m_realmNavs = new Vector();
                }
	}
	if (pWin!=null)
		pWin.setValueInSwing(id,10);

    for (Iterator it = m_realmNavs.iterator(); it.hasNext(); ) {
          final RealmNavObject rno = (RealmNavObject) it.next();
          Vector realms = new Vector(m_realmNavs.size());
          realms.add(rno.getModel());
          
		  // All three groups for one realm are built in a single event-thread task, in the order
		  // ProNAC, RADIUS, access policy. A failure is printed and the loop moves on to the next
		  // realm.
		  if (SwingUtilities.isEventDispatchThread())
		  {
		          loadProNACsForRealm(rno);
		          loadRadiusServersForRealm(rno);
		          loadAPolicysForRealm(rno);
		  }
		  else{
	    	       try{
	                        SwingUtilities.invokeAndWait(new Runnable(){
	                        public void run(){
		                    loadProNACsForRealm(rno);
		                    loadRadiusServersForRealm(rno);
		                    loadAPolicysForRealm(rno);
		                }
		            });
	             }
	             catch (Exception e) {
	            	e.printStackTrace();
	          }
	      }
	}
    if (pWin!=null){
            pWin.setCompleteInSwing(id);
    }
  }

  /**
   * Adds a NAC group node under the realm even when it ends up empty. It counts only servers that
   * have service information and that isAProNAC accepts. A realm with a null model gets no node
   * and returns 0.
   */
  protected int loadProNACsForRealm(RealmNavObject no) {
  		IDMTreeComponent.getInstance();
		int count = 0;
		if(no.getModel()!=null){
			Realm r = (Realm)no.getModel();
		
    		NACGroupNavObject rno = new NACGroupNavObject( (Realm) no.getModel(), IDMTreeComponent.getBaseUI(),  m_navCon);
    		m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),no,rno,false);
    		no.setNACServerGrpNO(rno);          
       	StorableIterator it = r.getRadiusServersIterator();

        	Vector v = new Vector(it.size());
        	while(it.hasNext()){
        		RadiusServer rs = (RadiusServer) it.next();
	        	PropertyDB d = rs.getServiceInformation();
		
				if (d!=null&&IDMTreeComponent.isAProNAC(rs)) {
		
					count++;
					
					rno.addProNAC(rs);
					v.add(rs);
				}
			}
		it.close();
		// The table model is built from RadiusServer objects here, not from nav objects.
		rno.createTableModel(v);
		}
		return count;
  }
  
    public RealmGroupNavObject getRealmGroupNavObject(){
    	return(m_noRealms);
    }
    public String getName() {
      return(m_res.getString("idmHomeNavObjectName"));
    }
    public String getTitle() {
      return(m_res.getString("idmHomeNavObjectTitle"));
    }
    public String getToolTip() {
      return(m_res.getString("idmHomeNavObjectTooltip"));
    }
    
	/**
	 * The home node has no base view tabs.
	 */
	protected Vector getBaseViewPanelTabs(NavSelector navSelector, ProgressIndicator progressIndicator, String key, Config config, Resource resource)
	{
		return new Vector();
	}
	

    /**
     * Must run before the per-realm loaders, which take the RealmNavObjects it returns. The realm
     * group's table model is rebuilt from the new list.
     */
    private Vector loadRealms() {
        final Vector realms = Realm.loadAll(Realm.class);
	    Vector realmNavs = new Vector(realms.size());
      
       for (Iterator it=realms.iterator();it.hasNext();){
            final Realm r = (Realm) it.next();
            RealmNavObject rno = new RealmNavObject(r, IDMTreeComponent.getBaseUI(), m_navCon, IDMTreeComponent.RESOURCE);
            m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(), getRealmGroupNavObject(), rno,false);
            realmNavs.add(rno);
        }
        getRealmGroupNavObject().createTableModel(realmNavs);
      	return(realmNavs);
     } 
     
  /**
   * Skips servers whose ProCurveNAC/ProNACEnabled flag is true, and keeps servers with no service
   * information. For example, three servers with one flagged gives two RadiusNavObjects and a
   * return value of 2.
   */
  private int loadRadiusServersForRealm(RealmNavObject no){
    int count=0;
    if(no.getModel()!=null){
       Realm r = (Realm)no.getModel();
       RadiusGroupNavObject rno = new RadiusGroupNavObject((Realm) no.getModel(), IDMTreeComponent.getBaseUI(), m_navCon);
       m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),no,rno,false);
       no.setRadiusServerGrpNO(rno);
        
        StorableIterator it = r.getRadiusServersIterator();
        Vector v = new Vector(it.size());
        while(it.hasNext()){
             RadiusServer rs = (RadiusServer) it.next();
             PropertyDB d = rs.getServiceInformation();
             if (d==null||!d.getBoolean("ProCurveNAC", "ProNACEnabled", false)) {	// Don't add pronac servers
                     count++;
                     RadiusNavObject nav = new RadiusNavObject(r, rs, IDMTreeComponent.getBaseUI(), m_navCon);
                     m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),rno,nav,false);
                     v.add(nav);
             }
         } 
       it.close();
       rno.createTableModel(v);
      }	
	  return count;
    }

    /**
     * Unlike the server loaders, every access policy group is added and counted, with no filter.
     */
    private int loadAPolicysForRealm(RealmNavObject no){
		IDMTreeComponent.getInstance();
		int count = 0;
		if(no.getModel()!=null){
			Realm r = (Realm)no.getModel();
		
    		APolicyGroupNavObject rno = new APolicyGroupNavObject( (Realm) no.getModel(), IDMTreeComponent.getBaseUI(),  m_navCon);
    		m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),no,rno,false);
    		no.setAPolicyGrpNO(rno);          
       	StorableIterator apIt = r.getAccessPolicyGroupsIterator();

        	Vector v = new Vector(apIt.size());
        	while(apIt.hasNext()){
        		AccessPolicyGroup apg = (AccessPolicyGroup) apIt.next();
		
					count++;
					
					APolicyNavObject apNav = new APolicyNavObject(apg, IDMTreeComponent.getBaseUI(), m_navCon);
					m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),rno,apNav,false);
					v.add(apNav);
				}
		apIt.close();
		rno.createTableModel(v);
		}
		return count;
    }

	public static class HighlightListener implements ChartInteractionListener {

		private IlvDataLabelAnnotation highlightAnno;
		/**
		 * This is set as a side effect of the latest label placement and decides
		 * whether the label is moved.
		 */
		private boolean drawLabel = false;
		
		public HighlightListener() {
		 
			// The subclass overrides label placement so that a label near the vertical middle of
			// the plot can be moved.
			highlightAnno = new IlvDataLabelAnnotation() {
				protected Point computeLabelLocation(
					String labelText,
					IlvDisplayPoint displayPoint) {
					Point p = super.computeLabelLocation(labelText, displayPoint);
					Rectangle2D r = displayPoint.getRenderer().getPlotRect();
					double h1 = r.getHeight();
				
					// Move the label only if its position relative to the plot
					// rectangle stays within the threshold below.
					int offset = 2*p.y - (int)h1;
					
					// offset/h1 is a double ratio. With a plot height of 200, p.y 102 gives offset
					// 4 and ratio 0.02, so the label is drawn at y 9. p.y 110 gives offset 20 and
					// ratio 0.1, so it stays where it is. Any p.y below half the height gives a
					// negative ratio and is always moved.
					drawLabel = ((offset/h1) <= 0.05); // 5% of the total canvas height.
					if(drawLabel) { 
						offset += 5; // offset a tiny bit more
						p.y = offset;
					}
					return p;
				}
			};
			
			Font f = new JLabel().getFont();	
			// Bold font for the label text
			highlightAnno.getLabelRenderer().setColor(Color.WHITE);
			highlightAnno.getLabelRenderer().setFont(f.deriveFont(Font.BOLD));
			highlightAnno.getLabelRenderer().setBorder(new EmptyBorder(0, 0, 0, 0));
			// Transparent label background
			highlightAnno.getLabelRenderer().setBackground(new Color(255, 255, 255, 0));
			highlightAnno.getLabelRenderer().setOpaque(false);
		}
		public void interactionPerformed(ChartInteractionEvent evt) {
			// Assumes the listener receives only highlight events; any other event type fails this
			// cast.
			ChartHighlightInteractionEvent hevt = (ChartHighlightInteractionEvent) evt;
			IlvDisplayPoint dp = hevt.getDisplayPoint();

			// One annotation instance is shared by every highlighted point, and passing null
			// removes it when the highlight ends.
			if (hevt.isHighlighted())
				dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), highlightAnno);
			else
				dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);		
		}

	}

}
