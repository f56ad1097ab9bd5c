/*
 * Shows session history rows in a sortable table whose five columns each use their own renderer.
 * Each renderer casts the cell value to a whole SessionHistory object and derives the displayed
 * text from it before handing off to the standard renderer. setCellRenderers installs the
 * renderers by column index 0–4, and destroy clears the same indexes after the superclass cleanup.
 */
package com.hp.nis.idm.idmtreecomponent.table;

import com.hp.nis.gui.SortableTable;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.model.SessionHistory;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class SessionHistoryTable extends SortableTable {

    public SessionHistoryTable(TableModel model) {
        super(model);
    }

    public void destroy() {
        super.destroy();
        
        // Destroy the column renderers.
        setCellRenderer(null,   0);
        // These indexes must stay in step with setCellRenderers.
        setCellRenderer(null,   1);
        setCellRenderer(null,   2);
        setCellRenderer(null,   3);
        setCellRenderer(null,   4);

    }

    protected void setCellRenderers() {
        // Column order: active, request time, success, location, access profile.
        setCellRenderer(new SessionActiveCellRenderer(), 0);
        setCellRenderer(new DateCellRenderer(), 1);
        setCellRenderer(new SessionSuccessCellRenderer(), 2);
        setCellRenderer(new LoginLocationCellRenderer(), 3);
        setCellRenderer(new AccessProfileCellRenderer(), 4);
    }

    /**
     * Formats the access request time with the default locale's short date and short time styles.
     */
    private class DateCellRenderer
        extends StandardTable.StandardTableCellRenderer {

        private DateFormat dateFormatter;
        /**
         * One Date is reused for every cell through setTime, so rendering a cell does not allocate
         * a new Date.
         */
        private Date cachedDate;
        
        public DateCellRenderer() {
            super();
            dateFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            cachedDate = new Date();
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row, int col) {

            // Every renderer here expects the cell value to be the whole SessionHistory row; any
            // other type throws ClassCastException.
            SessionHistory sh = (SessionHistory)value;

            cachedDate.setTime(sh.getAccessRequestTime());
            JLabel l = (JLabel) super.getTableCellRendererComponent(table,
                                                                    dateFormatter.format(cachedDate), isSelected, hasFocus,
                                                                    row, col);
                return l;
          }
    }

        public class SessionActiveCellRenderer
            extends StandardTable.StandardTableCellRenderer {

            public SessionActiveCellRenderer() {
                super();
            }

            public Component getTableCellRendererComponent(JTable table,
                                                           Object value, boolean isSelected, boolean hasFocus, int row,
                                                           int col) {
                SessionHistory sh = (SessionHistory)value;

                // The active flag is shown as "Yes" or "No".
                Component result = super.getTableCellRendererComponent(
                    table, (sh.getIsActive() ? "Yes" : "No"), isSelected, hasFocus, row, col);
                return result;
            }
        }

        public class SessionSuccessCellRenderer
            extends StandardTable.StandardTableCellRenderer {

            public SessionSuccessCellRenderer() {
                super();
            }

            public Component getTableCellRendererComponent(JTable table,
                                                           Object value, boolean isSelected, boolean hasFocus, int row,
                                                           int col) {
                SessionHistory sh = (SessionHistory)value;
                Component result = super.getTableCellRendererComponent(
                    table, (sh.getSuccess() ? "Yes" : "No"), isSelected, hasFocus, row, col);
                return result;
            }
        }

        public class LoginLocationCellRenderer
            extends StandardTable.StandardTableCellRenderer {

            public LoginLocationCellRenderer() {
                super();
            }

            public Component getTableCellRendererComponent(JTable table,
                                                           Object value, boolean isSelected, boolean hasFocus, int row,
                                                           int col) {
                SessionHistory sh = (SessionHistory)value;

                // A null location is shown as "N/A".
                Component result = super.getTableCellRendererComponent(
                    table, (sh.getLocation()==null? "N/A" : sh.getLocation()), isSelected, hasFocus, row, col);
                return result;
            }
        }

        public class AccessProfileCellRenderer
            extends StandardTable.StandardTableCellRenderer {
            public AccessProfileCellRenderer() {
                super();
            }

            public Component getTableCellRendererComponent(JTable table,
                                                           Object value, boolean isSelected, boolean hasFocus, int row,
                                                           int col) {

                SessionHistory sh = (SessionHistory)value;
                String profileUsed = sh.getAccessProfileUsed();
                // When no profile was used, the reason detail is shown in its place.
                String access = ((profileUsed==null)? sh.getReasonDetail(): profileUsed);

                Component result = super.getTableCellRendererComponent(
                    table, access, isSelected, hasFocus, row, col);
                // Text is black, or white when selected, only if the session was not mitigated and
                // a profile was used; otherwise it is red. For example, a row that shows a reason
                // detail is always red.
                if (sh.getMitigated()==false && profileUsed != null) {
                    // The foreground is set after the super call so that it overrides the colour
                    // chosen there.
                    result.setForeground(isSelected? Color.WHITE : Color.BLACK);
                } else {
                    result.setForeground(Color.RED);
                }
                return result;
            }
        }

        /**
         * Wraps the text in HTML bold; null input returns null.
         */
        private String formatSevereText(String text) {
            String newText = null;
            if (text != null) {
                newText="<html><b>"+text+"</b></html>";
            }
            return newText;
        }
    }
