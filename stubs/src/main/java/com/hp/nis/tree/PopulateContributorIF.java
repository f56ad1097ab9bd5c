// Stand-in for the host's com.hp.nis.tree.PopulateContributorIF: start-up work the tree component
// runs with a progress window once the client is up.
package com.hp.nis.tree;

import java.util.Vector;

public interface PopulateContributorIF {
    String getName();

    void populate(Vector extra1, Vector extra2, ProgressWindow pWin, int id);
}
