/*
 * Provides a pair of focus handlers. gainFocus saves each component's own background in a client
 * property and paints the highlight; looseFocus puts the saved color back.
 */
package jalralio.sutil;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

/**
 * Resalta con un color de fondo el campo que tiene el foco.
 */
public class Focus {

    private static final Color COLOR_FOCO = new Color(255, 255, 180);
    private static final String FONDO = "Focus.fondo";

    public static void gainFocus(FocusEvent evt) {
        // The event's component must be a JComponent, or the cast fails.
        JComponent c = (JComponent) evt.getComponent();
        c.putClientProperty(FONDO, c.getBackground());
        c.setBackground(COLOR_FOCO);
    }

    public static void looseFocus(FocusEvent evt) {
        JComponent c = (JComponent) evt.getComponent();
        c.setBackground((Color) c.getClientProperty(FONDO));
    }
}
