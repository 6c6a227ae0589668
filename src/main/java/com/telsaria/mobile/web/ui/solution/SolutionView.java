/*
 * Shows a solution read from the solution parameter as three captioned groups, each holding one
 * label: the solution text, the question text and the executor name. setParams stores the
 * solution, sets the layout and the caption, and then calls initView. initView reads the stored
 * solution, so it must not run before setParams.
 */
package com.telsaria.mobile.web.ui.solution;

import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.thesis.core.entity.Solution;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;

public class SolutionView extends AbstractNavigationView {

    private static final String ROLE_SMARTPHONE_ADD_STYLE = "role-smartphone";
    private static final String QUESTION_ATTR_LAYOUT_STYLE = "question-attr-layout";
    private static final String SOLUTION_CAPTION = "solutionCaption";

    private CssLayout layout = new CssLayout();
    private Solution solution;

    @Override
    public void setParams(TransactionParameters param) {
        super.setParams(param);
        layout.addStyleName(ROLE_SMARTPHONE_ADD_STYLE);
        // The parameter must hold a Solution under the solution key. initView reads the solution,
        // its question and its executor, so all three must be present.
        solution = (Solution) param.get("solution");
        setContent(layout);
        // The same message key captions both the view and the first group below.
        setCaption(getMessage(SOLUTION_CAPTION));
        initView(param);
    }

    @Override
    public void initView(TransactionParameters param) {
        VerticalComponentGroup solutionGroup = new VerticalComponentGroup(getMessage(SOLUTION_CAPTION));
        solutionGroup.setSizeUndefined();
        // Groups are added in this order, so the layout shows the solution, then the question,
        // then the executor.
        layout.addComponent(solutionGroup);

        Label solutionLabel = new Label(solution.getSolution());
        solutionLabel.setStyleName(QUESTION_ATTR_LAYOUT_STYLE);
        solutionLabel.setSizeUndefined();

        solutionGroup.addComponent(solutionLabel);

        VerticalComponentGroup questionGroup = new VerticalComponentGroup(getMessage("question"));
        questionGroup.setSizeUndefined();
        layout.addComponent(questionGroup);

        Label questionLabel = new Label(solution.getQuestion().getQuestion());
        questionLabel.setStyleName(QUESTION_ATTR_LAYOUT_STYLE);
        questionLabel.setSizeUndefined();

        questionGroup.addComponent(questionLabel);

        VerticalComponentGroup executorGroup = new VerticalComponentGroup(getMessage("executor"));
        executorGroup.setSizeUndefined();
        layout.addComponent(executorGroup);

        Label executorLabel = new Label(solution.getExecutor().getName());
        executorLabel.setStyleName(QUESTION_ATTR_LAYOUT_STYLE);
        executorLabel.setSizeUndefined();

        executorGroup.addComponent(executorLabel);

    }

}
