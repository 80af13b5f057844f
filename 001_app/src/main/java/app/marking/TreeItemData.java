/*
 * Node payload for the properties tree: it keeps the property name and builds a score label from
 * the registry each time it is rendered.
 */
package app.marking;

import brirara.misc.Misc;

class TreeItemData {

    final ProjectTreePanel owner;
    private String name;

    TreeItemData(ProjectTreePanel owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Get the result from the analysis.
        int exIndex = owner.host.getExerciseIndex();

        double total = owner.registry.getTotalScore(exIndex, name);
        double score = owner.registry.getScore(exIndex, name);
        String source = owner.registry.getSource(exIndex, name);

        total = Misc.round(total, 2);
        score = Misc.round(score, 2);
        // Yields total, then score, then source, e.g. total 10.0 and score 7.5 give "10.0/7.5 - "
        // followed by the source.
        return total + "/" + score + " - " + source;
    }
}
