/*
 * Subclasses supply doInBackground. Callers start the worker with the four-argument execute, on
 * the event dispatch thread since it changes Swing components; execute saves the frame's glass
 * pane, installs the cover and then starts the worker. done runs on the event dispatch thread,
 * hides the cover and puts the saved pane back; the test waits for that restore to know the work
 * has ended.
 */
package jalralio.sutil.com;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * SwingWorker que cubre la ventana con un panel de vidrio del color dado, con el mensaje, mientras
 * corre doInBackground; al terminar quita la cubierta.
 */
public abstract class GlassPaneWorker extends SwingWorker<Object, Object> {

    private JFrame frame;
    private Component glassPaneAnterior;

    public void execute(Color color, JFrame frame, String mensaje, Icon icono) {
        this.frame = frame;
        glassPaneAnterior = frame.getGlassPane();
        JLabel lCubierta = new JLabel(mensaje, icono, JLabel.CENTER) {

            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
                super.paintComponent(g);
            }
        };
        lCubierta.setBackground(color);
        // Los clics no pasan a la ventana mientras está cubierta.
        lCubierta.addMouseListener(new MouseAdapter() {
        });
        frame.setGlassPane(lCubierta);
        lCubierta.setVisible(true);
        execute();
    }

    @Override
    protected void done() {
        // setGlassPane le pasa al anterior la visibilidad de la cubierta.
        frame.getGlassPane().setVisible(false);
        frame.setGlassPane(glassPaneAnterior);
    }
}
