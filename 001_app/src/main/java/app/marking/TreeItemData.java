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

        double max = owner.registry.getTotalScore(exIndex, name);
        double min = owner.registry.getScore(exIndex, name);
        String unit = owner.registry.getSource(exIndex, name);

        max = Misc.round(max, 2);
        min = Misc.round(min, 2);
        return max + "/" + min + " - " + unit;
    }
}
