/*
 * Stand-in (stubs/): a process definition of the workflow engine, read from
 * /processes/<jbpmProcessKey>.xml: the start state and the forms shown before the process starts or
 * is cancelled; each state's acting card role and its outcomes ("State.Outcome" action ids) with the
 * next state, the button style and the forms shown before the outcome.
 */
package com.telsaria.workflow.core.app;

import com.telsaria.bali.util.Dom4j;
import org.apache.commons.io.IOUtils;
import org.dom4j.Element;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProcessDefinition {

    public static final String START_PROCESS_ACTION = "START_PROCESS_ACTION";
    public static final String CANCEL_PROCESS_ACTION = "CANCEL_PROCESS_ACTION";

    private static final Map<String, ProcessDefinition> definitions = new ConcurrentHashMap<>();

    private final String startState;
    private final List<Form> startForms;
    private final List<Form> cancelForms;
    private final Map<String, State> states = new LinkedHashMap<>();

    public static ProcessDefinition get(String key) {
        return definitions.computeIfAbsent(key, ProcessDefinition::read);
    }

    private static ProcessDefinition read(String key) {
        try (InputStream in = ProcessDefinition.class.getResourceAsStream("/processes/" + key + ".xml")) {
            if (in == null)
                throw new IllegalArgumentException("No process definition " + key);
            return new ProcessDefinition(Dom4j.readDocument(IOUtils.toString(in, StandardCharsets.UTF_8)).getRootElement());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private ProcessDefinition(Element root) {
        startState = root.attributeValue("start");
        startForms = forms(root.element("start"));
        cancelForms = forms(root.element("cancel"));
        for (Object o : root.elements("state")) {
            State state = new State((Element) o);
            states.put(state.name, state);
        }
    }

    public String getStartState() {
        return startState;
    }

    public State getState(String name) {
        State state = states.get(name);
        if (state == null)
            throw new IllegalArgumentException("No state " + name);
        return state;
    }

    /** The forms shown before the action (START_PROCESS_ACTION, CANCEL_PROCESS_ACTION or "State.Outcome"). */
    public List<Form> getForms(String actionId) {
        if (START_PROCESS_ACTION.equals(actionId))
            return startForms;
        if (CANCEL_PROCESS_ACTION.equals(actionId))
            return cancelForms;
        Outcome outcome = findOutcome(actionId);
        return outcome == null ? Collections.<Form>emptyList() : outcome.forms;
    }

    /** "wf-success", "wf-failure" or null. */
    public String getStyle(String actionId) {
        Outcome outcome = findOutcome(actionId);
        return outcome == null ? null : outcome.style;
    }

    private Outcome findOutcome(String actionId) {
        int dot = actionId.lastIndexOf('.');
        State state = dot < 0 ? null : states.get(actionId.substring(0, dot));
        return state == null ? null : state.outcomes.get(actionId.substring(dot + 1));
    }

    private static List<Form> forms(Element parent) {
        List<Form> forms = new ArrayList<>();
        if (parent != null) {
            for (Object o : parent.elements("form"))
                forms.add(new Form((Element) o));
        }
        return forms;
    }

    public static class State {
        private final String name;
        private final String role;
        private final Map<String, Outcome> outcomes = new LinkedHashMap<>();

        State(Element element) {
            name = element.attributeValue("name");
            role = element.attributeValue("role");
            for (Object o : element.elements("outcome")) {
                Outcome outcome = new Outcome((Element) o);
                outcomes.put(outcome.name, outcome);
            }
        }

        /** The card role whose users act in the state; null in a final state. */
        public String getRole() {
            return role;
        }

        public List<String> getActionIds() {
            List<String> ids = new ArrayList<>();
            for (String outcome : outcomes.keySet())
                ids.add(name + "." + outcome);
            return ids;
        }

        public String getNextState(String outcome) {
            Outcome found = outcomes.get(outcome);
            if (found == null)
                throw new IllegalArgumentException("State " + name + " has no outcome " + outcome);
            return found.next;
        }
    }

    private static class Outcome {
        private final String name;
        private final String next;
        private final String style;
        private final List<Form> forms;

        Outcome(Element element) {
            name = element.attributeValue("name");
            next = element.attributeValue("next");
            style = element.attributeValue("style");
            forms = forms(element);
        }
    }

    public static class Form {
        private final String screenId;
        private final Map<String, Object> params = new LinkedHashMap<>();

        Form(Element element) {
            screenId = element.attributeValue("screen");
            for (Object o : element.elements("param"))
                params.put(((Element) o).attributeValue("name"), ((Element) o).attributeValue("value"));
        }

        public String getScreenId() {
            return screenId;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }
}
