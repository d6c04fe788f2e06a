/*
 * Offers categories in a single-selection table and returns the one chosen. The static abrir loads
 * the list, leaving out deleted ones when asked to, builds the dialog on that list and shows it.
 * Once the dialog is disposed, abrir reads the categoria field that Aceptar set.
 */
package jalralio.secategoria;

import java.awt.BorderLayout;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;

import jalralio.smodulos.jpa.Categoria;

/**
 * Diálogo que lista las categorías por nombre, con su departamento, para elegir una.
 */
public class DSelCategoria extends javax.swing.JDialog {

    /**
     * Stays null unless Aceptar is pressed with a row selected.
     */
    private Categoria categoria;
    private javax.swing.JTable tCategorias;

    private DSelCategoria(java.awt.Frame parent, boolean modal, List<Categoria> listaCategorias) {
        super(parent, "Seleccionar categoría", modal);
        initComponents(listaCategorias);
    }

    /**
     * Con soloActivas no se ofrecen las categorías eliminadas (status -1). Devuelve la elegida, o
     * null si se cancela.
     */
    public static Categoria abrir(java.awt.Frame parent, boolean modal, EntityManagerFactory emf, boolean soloActivas) {
        // The list is read and the EntityManager closed before the dialog opens. Each departamento
        // comes already loaded, since a ManyToOne is fetched eagerly by default, so the second
        // column can still be read.
        EntityManager em = emf.createEntityManager();
        List<Categoria> listaCategorias;
        try {
            TypedQuery<Categoria> q = em.createQuery(soloActivas
                    ? "SELECT c FROM Categoria c WHERE c.status <> :eliminada ORDER BY c.nombre"
                    : "SELECT c FROM Categoria c ORDER BY c.nombre", Categoria.class);
            // The parameter exists only in the filtered query; setting it on the other query would
            // throw.
            if (soloActivas) {
                q.setParameter("eliminada", -1);
            }
            listaCategorias = q.getResultList();
        } finally {
            em.close();
        }
        // abrir returns the user's choice only when the dialog is modal, because only then does
        // setVisible wait for the dialog to close.
        DSelCategoria d = new DSelCategoria(parent, modal, listaCategorias);
        d.setLocationRelativeTo(parent);
        d.setVisible(true);
        return d.categoria;
    }

    private void initComponents(List<Categoria> listaCategorias) {
        tCategorias = new javax.swing.JTable();
        javax.swing.JButton bAceptar = new javax.swing.JButton("Aceptar");
        javax.swing.JButton bCancelar = new javax.swing.JButton("Cancelar");

        // Single selection limits Aceptar to one row. The row index is also the index into
        // listaCategorias, since the table has no sorter.
        tCategorias.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, listaCategorias, tCategorias);
        jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${nombre}")).setColumnName("Categoría").setEditable(false);
        jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${departamento.nombre}")).setColumnName("Departamento").setEditable(false);
        jTableBinding.bind();
        bAceptar.addActionListener(evt -> {
            int fila = tCategorias.getSelectedRow();
            // Aceptar with no row selected returns null, the same as Cancelar.
            categoria = fila == -1 ? null : listaCategorias.get(fila);
            // dispose ends a modal setVisible in abrir, which then reads categoria.
            dispose();
        });
        bCancelar.addActionListener(evt -> dispose());

        javax.swing.JPanel pBotones = new javax.swing.JPanel();
        pBotones.add(bAceptar);
        pBotones.add(bCancelar);
        add(new javax.swing.JScrollPane(tCategorias));
        add(pBotones, BorderLayout.SOUTH);
        pack();
    }
}
