/*
 * Builds and solves an OR-Tools CP-SAT model that places every course of a request into weekly
 * time slots, and leaves the scenario-specific parts to subclasses. solveWithTemplate fixes the
 * order of steps: it validates the request, derives subjects and courses, and creates one Boolean
 * per course and slot. Next the subclass adds its data and hard rules, the shared hard rules and
 * soft terms follow, and the subclass adds its own soft terms. It then minimises a weighted
 * objective and passes status and solver to the subclass, which builds the result. Every rule
 * reads and constrains the same course-slot map y, keyed by a course's global index and the slot
 * number, and the subject-slot map derived from it. Band building and the debug dump read the
 * solved values back through that same map.
 */
package de.elnenex.solver;

import com.google.ortools.Loader;
import com.google.ortools.sat.BoolVar;
import com.google.ortools.sat.CpModel;
import com.google.ortools.sat.CpSolver;
import com.google.ortools.sat.CpSolverStatus;
import com.google.ortools.sat.IntVar;
import com.google.ortools.sat.LinearExpr;
import com.google.ortools.sat.LinearExprBuilder;

import de.elnenex.model.Band;
import de.elnenex.model.Fachgruppe;
import de.elnenex.model.types.SubjectCourseParallelMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses implement the hooks and call solveWithTemplate. Every protected helper below receives
 * the model and maps as arguments, so nothing is carried between runs except what a subclass keeps
 * through setActiveSolver.
 */
public abstract class AbstractCourseSlotSolver {

	/**
	 * Marker type for whatever a subclass creates in createSolverSpecificData; the template only
	 * passes it on to the later hooks and never reads it itself.
	 */
	protected interface SolverSpecificData {
	}

	/**
	 * Extra soft terms from a subclass. additionalScore is the summed bonus variable, or null for
	 * none. additionalTermCount enters the bonus bound as a number of terms, each worth
	 * additionalWeight. An additionalWeight of 0 or less lets createStandardObjective pick its own
	 * weight.
	 */
	protected record SolverSoftParts(
			IntVar additionalScore,
			int additionalTermCount,
			int additionalWeight
	) {
		/**
		 * Used when a subclass has no extra soft terms: the null score is skipped in the objective
		 * and the zero count adds nothing to the bonus bound.
		 */
		static SolverSoftParts none() {
			return new SolverSoftParts(null, 0, 0);
		}
	}

	/**
	 * Pieces of the shared model that the subclass's soft-term hook and the objective need:
	 * subject usage per slot, the highest-slot variable, both lists of soft parallel indicators
	 * and their summed scores.
	 */
	protected record StandardSlotModelParts(
			Map<SubjectSlotKey, BoolVar> subjectUsedInSlot,
			IntVar maxSlotVar,
			List<BoolVar> preferredParallelTerms,
			List<BoolVar> sameSubjectParallelTerms,
			IntVar preferredParallelScore,
			IntVar sameSubjectParallelScore
	) {
	}

	/**
	 * Gemeinsames Grundgerüst für alle Szenario-Solver.
	 *
	 * Kindklassen liefern:
	 * - eigene Solver-Daten
	 * - eigene harte Zusatzregeln
	 * - eigene weiche Score-Terme
	 * - eigenes Result-Mapping
	 */
	protected final <D extends SolverSpecificData> SolverResult solveWithTemplate(
			SolverRequest request,
			boolean addNoGapConstraint
	) {
		// Validation runs before the native library loads, so an invalid request fails with
		// IllegalArgumentException before any model is built.
		validateBaseRequest(request);

		System.out.println(">>> AbstractCourseSlotSolver.solveWithTemplate WIRD AUSGEF\u00dcHRT");
		// OR-Tools needs its native libraries loaded before any CpModel or CpSolver is created.
		Loader.loadNativeLibraries();

		// The subject and course lists fix the order of the globalIndex values, and every later
		// key, loop and debug listing depends on that order.
		List<String> subjects = buildSubjects(request);
		List<CourseRef> courses = buildCourses(request, subjects);
		Map<String, CourseRef> courseById = buildCourseById(courses);
		Map<String, List<CourseRef>> coursesBySubject = buildCoursesBySubject(courses);

		int totalSlots = request.getTotalSlots();
		CpModel model = new CpModel();

		// y holds one Boolean per course and slot and already forces each course to take exactly
		// its weekly hours. It must exist before any hook or rule refers to it.
		Map<CourseSlotKey, BoolVar> y = createCourseSlotVars(
				model,
				request,
				courses,
				totalSlots
		);

		// The subclass data is created before any hard rule, so its own constraints and soft terms
		// can use it.
		D data = createSolverSpecificData(
				model,
				request,
				subjects,
				courses,
				courseById,
				coursesBySubject,
				y,
				totalSlots
		);

		addSolverSpecificHardConstraints(
				model,
				request,
				subjects,
				courses,
				courseById,
				coursesBySubject,
				y,
				totalSlots,
				data
		);

		// The shared rules come after the subclass's hard rules. The returned parts are passed to
		// the soft-term hook, so this call must come before that hook.
		StandardSlotModelParts standard = prepareStandardSlotModel(
				model,
				request,
				subjects,
				courses,
				coursesBySubject,
				y,
				totalSlots,
				addNoGapConstraint
		);

		SolverSoftParts soft = createSolverSpecificSoftParts(
				model,
				request,
				subjects,
				courses,
				courseById,
				coursesBySubject,
				y,
				totalSlots,
				data,
				standard
		);

		// Combines the highest used slot with all soft bonuses into one variable; the weights are
		// derived in createStandardObjective.
		IntVar objective = createStandardObjective(
				model,
				totalSlots,
				standard,
				soft
		);

		// Minimising makes a lower highest slot win first; after that, more satisfied soft pairs
		// lower the value further.
		model.minimize(objective);

		CpSolver solver = new CpSolver();
		// The subclass sees the running solver only while solve runs. The finally block clears it
		// again, even when solve throws.
		setActiveSolver(solver);

		CpSolverStatus status;
		try {
			solver.getParameters().setMaxTimeInSeconds(
					request.getRunConfig().getTimeLimitSeconds().intValue()
			);
			solver.getParameters().setNumSearchWorkers(
					request.getRunConfig().getNumSearchWorkers()
			);
			solver.getParameters().setOptimizeWithCore(
					request.getRunConfig().getOptimizeWithCore()
			);

			status = solver.solve(model);

			// Only OPTIMAL and FEASIBLE carry values that booleanValue can read, so the debug dump
			// that reads them runs only for those. Any other status just prints the status.
			if (status != CpSolverStatus.OPTIMAL && status != CpSolverStatus.FEASIBLE) {
				System.out.println("Solver keine L\u00f6sung: " + status);
			} else {
				printDebug(request, subjects, coursesBySubject, y, totalSlots, solver);
			}
		} finally {
			setActiveSolver(null);
		}

		// The result is built for every status, including ones without a solution, so
		// buildSolverResult has to check the status before reading values.
		return buildSolverResult(
				status,
				solver,
				objective,
				request,
				subjects,
				courses,
				coursesBySubject,
				y,
				totalSlots,
				data
		);
	}

	/**
	 * Receives the solver just before solving and null afterwards; what the reference is kept for
	 * is up to the subclass.
	 */
	protected abstract void setActiveSolver(CpSolver solver);

	/**
	 * Kindklassen erzeugen hier Hilfsvariablen/Indizes,
	 * die ihre Soft-Regeln oder Result-Erzeugung benötigen.
	 */
	protected abstract <D extends SolverSpecificData> D createSolverSpecificData(
			CpModel model,
			SolverRequest request,
			List<String> subjects,
			List<CourseRef> courses,
			Map<String, CourseRef> courseById,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	);

	/**
	 * Nur spezifische zusätzliche Hard-Regeln.
	 */
	protected abstract <D extends SolverSpecificData> void addSolverSpecificHardConstraints(
			CpModel model,
			SolverRequest request,
			List<String> subjects,
			List<CourseRef> courses,
			Map<String, CourseRef> courseById,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots,
			D data
	);

	/**
	 * Nur spezifische weiche Zusatzterme.
	 *
	 * preferredParallelScore und sameSubjectParallelScore sind bereits vorbereitet
	 * und fließen in die Standard-Zielfunktion ein.
	 */
	protected abstract <D extends SolverSpecificData> SolverSoftParts createSolverSpecificSoftParts(
			CpModel model,
			SolverRequest request,
			List<String> subjects,
			List<CourseRef> courses,
			Map<String, CourseRef> courseById,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots,
			D data,
			StandardSlotModelParts standard
	);

	/**
	 * Baut das Endresultat.
	 */
	protected abstract <D extends SolverSpecificData> SolverResult buildSolverResult(
			CpSolverStatus status,
			CpSolver solver,
			IntVar objective,
			SolverRequest request,
			List<String> subjects,
			List<CourseRef> courses,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots,
			D data
	);

	/**
	 * Checks only the fields the shared template needs; subclass-specific fields are not examined
	 * here.
	 */
	protected void validateBaseRequest(SolverRequest request) {
		if (request == null) {
			throw new IllegalArgumentException("request darf nicht null sein.");
		}
		if (request.getRunConfig() == null) {
			throw new IllegalArgumentException("runConfig fehlt.");
		}
		// Rejected here, before any variables exist.
		if (request.getTotalSlots() <= 0) {
			throw new IllegalArgumentException("totalSlots muss > 0 sein.");
		}
		// A map whose counts are all zero or negative passes this check, but buildSubjects rejects
		// it later.
		if (request.getCourseCounts() == null || request.getCourseCounts().isEmpty()) {
			throw new IllegalArgumentException("courseCounts fehlen.");
		}
		if (request.getCourseHours() == null) {
			throw new IllegalArgumentException("courseHours fehlen.");
		}
	}

	/**
	 * Gemeinsamer Aufbau des Standard-Grundmodells:
	 * - harte Parallel-Beziehungen
	 * - optional keine Lücken im Stundenplan
	 * - Score-Bausteine für gemeinsame Zielfunktion
	 */
	protected StandardSlotModelParts prepareStandardSlotModel(
			CpModel model,
			SolverRequest request,
			List<String> subjects,
			List<CourseRef> courses,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots,
			boolean addNoGapConstraint
	) {
		// The rules that work directly on the course-slot Booleans come first; they need nothing
		// but y.
		addMinDoubleLessonConstraints(model, request, coursesBySubject, y, totalSlots);

		addParallelLimitConstraints(model, request, coursesBySubject, y, totalSlots);

		addFachgruppenMaxParallelConstraints(model, request, coursesBySubject, y, totalSlots);

		addSameSubjectHardParallelConstraints(model, request, coursesBySubject, y, totalSlots);
		addSameSubjectNotParallelConstraints(model, request, coursesBySubject, y, totalSlots);

		// The subject-used indicators must exist before the rules below, because those rules
		// constrain whole subjects per slot rather than single courses.
		Map<SubjectSlotKey, BoolVar> subjectUsedInSlot = createSubjectUsedInSlotVars(
				model,
				subjects,
				coursesBySubject,
				y,
				totalSlots
		);

		addForbiddenParallelSubjectConstraints(model, request, coursesBySubject, subjectUsedInSlot, totalSlots);
		addSameSubjectExclusiveAloneConstraints(model, request, courses, coursesBySubject, subjectUsedInSlot, y, totalSlots);

		addFachgruppenHardParallelConstraints(model, request, coursesBySubject, subjectUsedInSlot, totalSlots);
		addFachgruppenExclusiveAloneConstraints(model, request, courses, coursesBySubject, subjectUsedInSlot, y, totalSlots);

		addFachgruppenNotParallelConstraints(model, request, coursesBySubject, subjectUsedInSlot, totalSlots);

		// maxSlotVar feeds the objective and is created whether or not the no-gap flag is set.
		IntVar maxSlotVar = createMaxSlotVar(model, courses, y, totalSlots);

		// With the flag set, the used slots must form an unbroken run from slot 0, so the highest
		// used slot equals the number of used slots minus one.
		if (addNoGapConstraint) {
			addNoGapSlotConstraints(model, courses, y, totalSlots);
		}

		// Each soft term is one Boolean per course pair and slot, true when both courses share
		// that slot; each score is the sum of its list.
		List<BoolVar> preferredParallelTerms = createPreferredParallelTerms(
				model,
				request,
				coursesBySubject,
				y,
				totalSlots
		);

		List<BoolVar> sameSubjectParallelTerms = createSameSubjectParallelTerms(
				model,
				request,
				coursesBySubject,
				y,
				totalSlots
		);

		IntVar preferredParallelScore = createScoreVar(
				model,
				"preferredParallelScore",
				preferredParallelTerms
		);

		IntVar sameSubjectParallelScore = createScoreVar(
				model,
				"sameSubjectParallelScore",
				sameSubjectParallelTerms
		);

		return new StandardSlotModelParts(
				subjectUsedInSlot,
				maxSlotVar,
				preferredParallelTerms,
				sameSubjectParallelTerms,
				preferredParallelScore,
				sameSubjectParallelScore
		);
	}

	/**
	 * Standard-Zielfunktion:
	 * Minimiere den höchsten belegten Slot, abzüglich Bonus für erfüllte weiche Parallel-Vorgaben.
	 */
	protected IntVar createStandardObjective(
			CpModel model,
			int totalSlots,
			StandardSlotModelParts standard,
			SolverSoftParts soft
	) {
		// sameWeight is 1 and preferredWeight is one more than the number of same-subject terms,
		// so a single satisfied preferred term outweighs all same-subject terms together. Example:
		// 3 same-subject terms give preferredWeight 4, while those terms can add at most 3.
		int sameWeight = 1;
		int preferredWeight = standard.sameSubjectParallelTerms().size() + 1;

		// Without a weight from the subclass, one additional term is worth more than every
		// preferred and same-subject term combined. Example: 2 preferred terms at weight 4 and 3
		// same-subject terms give 2*4+3+1 = 12.
		int additionalWeight = soft.additionalWeight() > 0
				? soft.additionalWeight()
				: (
					standard.preferredParallelTerms().size() * preferredWeight
							+ standard.sameSubjectParallelTerms().size() * sameWeight
							+ 1
				);

		// Largest total bonus a solution can earn. Continuing the example with no additional
		// terms: 8 + 3 + 0 = 11.
		int maxSoftBonus =
				standard.preferredParallelTerms().size() * preferredWeight
						+ standard.sameSubjectParallelTerms().size() * sameWeight
						+ soft.additionalTermCount() * additionalWeight;

		// One slot step is weighted one more than the whole possible bonus, so lowering the
		// highest used slot by one always beats any gain in soft terms. Example: weight 12 against
		// a maximum bonus of 11.
		int maxSlotWeight = maxSoftBonus + 1;

		// The lower bound is the full bonus at slot 0, and the upper bound covers the top slot
		// with no bonus. Math.max keeps the domain non-empty when there are no soft terms.
		// Example: totalSlots 10 and bonus 11 give [-11, 120].
		IntVar objective = model.newIntVar(
				-Math.max(1, maxSoftBonus),
				(long) maxSlotWeight * Math.max(1, totalSlots),
				"objective"
		);

		// objective = maxSlotWeight*maxSlot - preferredWeight*preferredScore -
		// sameWeight*sameScore. When a subclass supplied an additional score,
		// additionalWeight*additionalScore is subtracted as well.
		LinearExprBuilder builder = LinearExpr.newBuilder()
				.addTerm(standard.maxSlotVar(), maxSlotWeight)
				.addTerm(standard.preferredParallelScore(), -preferredWeight)
				.addTerm(standard.sameSubjectParallelScore(), -sameWeight);

		if (soft.additionalScore() != null) {
			builder.addTerm(soft.additionalScore(), -additionalWeight);
		}

		// The equality ties the bounded objective variable to the expression, so the domain above
		// must contain every value the expression can reach.
		model.addEquality(objective, builder.build());

		return objective;
	}

	/**
	 * Keeps subjects in the iteration order of courseCounts and drops null or blank names as well
	 * as null, zero or negative counts. Names are stored trimmed.
	 */
	protected List<String> buildSubjects(SolverRequest request) {
		List<String> subjects = new ArrayList<>();

		for (Map.Entry<String, Integer> entry : request.getCourseCounts().entrySet()) {
			if (entry.getKey() == null || entry.getKey().isBlank()) {
				continue;
			}
			if (entry.getValue() == null || entry.getValue() <= 0) {
				continue;
			}
			subjects.add(entry.getKey().trim());
		}

		// Throws when nothing is left, so later code can rely on having at least one subject.
		if (subjects.isEmpty()) {
			throw new IllegalArgumentException("Kein Fach mit courseCounts > 0 vorhanden.");
		}

		return subjects;
	}

	/**
	 * Numbers courses across all subjects with a running globalIndex from 0, and within each
	 * subject with a courseIndexWithinSubject from 0. These indexes key every course-slot
	 * variable.
	 */
	protected List<CourseRef> buildCourses(SolverRequest request, List<String> subjects) {
		List<CourseRef> courses = new ArrayList<>();
		int globalIndex = 0;

		Map<String, List<String>> courseIdsBySubject = request.getCourseIdentifiersBySubject();

		for (String subject : subjects) {
			// Explicit identifiers take priority over courseCounts: when a subject has a non-empty
			// identifier list, its count is not used.
			List<String> courseIds = courseIdsBySubject == null
					? List.of()
					: courseIdsBySubject.getOrDefault(subject, List.of());

			if (courseIds.isEmpty()) {
				int count = request.getCourseCounts().getOrDefault(subject, 0);

				// Fallback für Requests ohne explizite Identifiers.
				for (int k = 0; k < count; k++) {
					// Fallback IDs append a 1-based number to the subject name; e.g. subject "X"
					// with count 3 gives X1, X2, X3.
					String fallbackCourseId = subject + (k + 1);
					courses.add(new CourseRef(
							subject,
							k,
							globalIndex++,
							fallbackCourseId
					));
				}
				continue;
			}

			// Blank or null identifiers are skipped without using up an index, so the indexes stay
			// contiguous; e.g. ["A", "", "B"] gives A at 0 and B at 1.
			int indexWithinSubject = 0;
			for (String courseId : courseIds) {
				if (courseId == null || courseId.isBlank()) {
					continue;
				}

				courses.add(new CourseRef(
						subject,
						indexWithinSubject++,
						globalIndex++,
						courseId.trim()
				));
			}
		}

		return courses;
	}

	/**
	 * Maps each course ID to its course. If two courses share an ID, the later one replaces the
	 * earlier entry.
	 */
	protected Map<String, CourseRef> buildCourseById(List<CourseRef> courses) {
		Map<String, CourseRef> result = new LinkedHashMap<>();
		for (CourseRef course : courses) {
			result.put(course.courseId, course);
		}
		return result;
	}

	/**
	 * Groups courses by subject in first-seen order, and keeps each subject's courses in
	 * globalIndex order. Subjects without courses get no entry.
	 */
	protected Map<String, List<CourseRef>> buildCoursesBySubject(List<CourseRef> courses) {
		Map<String, List<CourseRef>> result = new LinkedHashMap<>();
		for (CourseRef course : courses) {
			result.computeIfAbsent(course.subject, k -> new ArrayList<>()).add(course);
		}
		return result;
	}

	/**
	 * Kurs-Slot-Variable + Wochenstundenbedingung.
	 */
	protected Map<CourseSlotKey, BoolVar> createCourseSlotVars(
			CpModel model,
			SolverRequest request,
			List<CourseRef> courses,
			int totalSlots
	) {
		// Keys are (globalIndex, slot) records, so lookups elsewhere build a fresh key from the
		// same two numbers.
		Map<CourseSlotKey, BoolVar> y = new HashMap<>();

		for (CourseRef course : courses) {
			// A subject missing from courseHours counts as one weekly hour.
			int hours = request.getCourseHours().getOrDefault(course.subject, 1);

			if (hours <= 0) {
				throw new IllegalArgumentException("Wochenstunden müssen > 0 sein: " + course.subject);
			}

			// More hours than slots could never satisfy the equality below, so such input is
			// rejected here.
			if (hours > totalSlots) {
				throw new IllegalArgumentException("Wochenstunden größer als totalSlots: " + course.subject);
			}

			List<BoolVar> varsForCourse = new ArrayList<>();

			for (int t = 0; t < totalSlots; t++) {
				BoolVar var = model.newBoolVar("y_" + sanitize(course.courseId) + "_t" + t);
				y.put(new CourseSlotKey(course.globalIndex, t), var);
				varsForCourse.add(var);
			}

			// Exactly `hours` of this course's slot Booleans are true; e.g. 3 hours over 10 slots
			// picks 3 distinct slots, because a course is either in a slot or not.
			model.addEquality(LinearExpr.sum(varsForCourse.toArray(new BoolVar[0])), hours);
		}

		return y;
	}

	/**
	 * Mindestanzahl nicht überlappender Doppelstunden je Kurs.
	 */
	protected void addMinDoubleLessonConstraints(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		// Without a map there is no double-lesson rule at all.
		if (request.getMinDoubleLessons() == null) {
			return;
		}

		for (Map.Entry<String, Integer> entry : request.getMinDoubleLessons().entrySet()) {
			String subject = entry.getKey();
			Integer minDoubleLessons = entry.getValue();

			if (subject == null || minDoubleLessons == null || minDoubleLessons <= 0) {
				continue;
			}
			if (!coursesBySubject.containsKey(subject)) {
				continue;
			}

			for (CourseRef course : coursesBySubject.get(subject)) {
				List<BoolVar> doubleLessonVars = new ArrayList<>();

				// Creates one indicator per adjacent slot pair (t, t+1), totalSlots-1 in all. With
				// a single slot the list stays empty, the sum below can only reach 0, and any
				// positive minimum makes the model infeasible.
				for (int t = 0; t < totalSlots - 1; t++) {
					BoolVar a = y.get(new CourseSlotKey(course.globalIndex, t));
					BoolVar b = y.get(new CourseSlotKey(course.globalIndex, t + 1));

					BoolVar dbl = model.newBoolVar("double_" + sanitize(course.courseId) + "_t" + t);
					// dbl is forced to equal a AND b, so it counts exactly the adjacent pairs the
					// course really occupies.
					addAndBoolConstraints(model, dbl, a, b);

					doubleLessonVars.add(dbl);
				}

				// Doppelstunden dürfen sich nicht direkt überlappen
				for (int t = 0; t < doubleLessonVars.size() - 1; t++) {
					// Two neighbouring indicators cannot both be true, so a course under this rule
					// can never sit in three consecutive slots; e.g. slots 2, 3, 4 would set
					// double_2 and double_3 together.
					model.addLessOrEqual(
							LinearExpr.sum(new BoolVar[]{
									doubleLessonVars.get(t),
									doubleLessonVars.get(t + 1)
							}),
							1
					);
				}

				// Example: slots 2, 3, 6, 7 set double_2 and double_6, which gives 2 double
				// lessons.
				model.addGreaterOrEqual(
						LinearExpr.sum(doubleLessonVars.toArray(new BoolVar[0])),
						minDoubleLessons
				);
			}
		}
	}

	/**
	 * Forbids a subject and each subject in its list from both being taught in the same slot. One
	 * entry is enough, because the at-most-one sum is symmetric.
	 */
	protected void addForbiddenParallelSubjectConstraints(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<SubjectSlotKey, BoolVar> subjectUsedInSlot,
			int totalSlots
	) {
		if (request.getForbiddenParallelSubjects() == null) {
			return;
		}

		for (Map.Entry<String, Set<String>> entry : request.getForbiddenParallelSubjects().entrySet()) {
			String subjectA = entry.getKey();
			Set<String> forbiddenSubjects = entry.getValue();

			if (subjectA == null || subjectA.isBlank()) {
				continue;
			}
			if (forbiddenSubjects == null || forbiddenSubjects.isEmpty()) {
				continue;
			}
			if (!coursesBySubject.containsKey(subjectA)) {
				continue;
			}

			for (String subjectB : forbiddenSubjects) {
				// The map key is used as given, while listed subjects are trimmed before
				// comparison and lookup. A subject listed against itself is ignored.
				if (subjectB == null || subjectB.isBlank() || subjectA.equals(subjectB.trim())) {
					continue;
				}
				if (!coursesBySubject.containsKey(subjectB.trim())) {
					continue;
				}

				String cleanB = subjectB.trim();

				for (int t = 0; t < totalSlots; t++) {
					BoolVar usedA = subjectUsedInSlot.get(new SubjectSlotKey(subjectA, t));
					BoolVar usedB = subjectUsedInSlot.get(new SubjectSlotKey(cleanB, t));

					// A missing used indicator skips that slot instead of failing.
					if (usedA == null || usedB == null) {
						continue;
					}

					model.addLessOrEqual(
							LinearExpr.sum(new BoolVar[]{usedA, usedB}),
							1
					);
				}
			}
		}
	}

	/**
	 * Caps how many courses of one subject may run in the same slot. A limit of zero or below is
	 * ignored and does not forbid the subject.
	 */
	protected void addParallelLimitConstraints(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		if (request.getParallelLimit() == null) {
			return;
		}

		for (Map.Entry<String, Integer> entry : request.getParallelLimit().entrySet()) {
			String subject = entry.getKey();
			Integer limit = entry.getValue();

			if (subject == null || limit == null || limit <= 0) {
				continue;
			}
			if (!coursesBySubject.containsKey(subject)) {
				continue;
			}

			for (int t = 0; t < totalSlots; t++) {
				List<BoolVar> vars = new ArrayList<>();
				for (CourseRef course : coursesBySubject.get(subject)) {
					vars.add(y.get(new CourseSlotKey(course.globalIndex, t)));
				}
				// Example: limit 2 with courses A1, A2, A3 lets at most two of them share any
				// slot.
				model.addLessOrEqual(
						LinearExpr.sum(vars.toArray(new BoolVar[0])),
						limit
				);
			}
		}
	}

	/**
	 * Caps the number of courses, not subjects, of a group that may share a slot. Subjects without
	 * courses are dropped first, and a group left empty is skipped.
	 */
	protected void addFachgruppenMaxParallelConstraints(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		if (request.getFachgruppen() == null) {
			return;
		}

		for (Fachgruppe group : request.getFachgruppen()) {
			if (group == null || group.getMaxParallel() == null || group.getMaxParallel() <= 0) {
				continue;
			}
			if (group.getSubjects() == null) {
				continue;
			}

			List<String> groupSubjects = new ArrayList<>();
			for (String subject : group.getSubjects()) {
				if (coursesBySubject.containsKey(subject)) {
					groupSubjects.add(subject);
				}
			}

			if (groupSubjects.isEmpty()) {
				continue;
			}

			for (int t = 0; t < totalSlots; t++) {
				List<BoolVar> vars = new ArrayList<>();

				// A subject listed twice in a group adds its courses to the sum twice.
				for (String subject : groupSubjects) {
					for (CourseRef course : coursesBySubject.get(subject)) {
						vars.add(y.get(new CourseSlotKey(course.globalIndex, t)));
					}
				}

				// Example: maxParallel 3 with two subjects of 2 courses each allows at most 3 of
				// those 4 courses in any slot.
				model.addLessOrEqual(
						LinearExpr.sum(vars.toArray(new BoolVar[0])),
						group.getMaxParallel()
				);
			}
		}
	}

	/**
	 * For each subject and slot, creates an indicator that is true exactly when at least one of
	 * the subject's courses is in that slot.
	 */
	protected Map<SubjectSlotKey, BoolVar> createSubjectUsedInSlotVars(
			CpModel model,
			List<String> subjects,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		Map<SubjectSlotKey, BoolVar> subjectUsedInSlot = new HashMap<>();

		for (String subject : subjects) {
			List<CourseRef> subjectCourses = coursesBySubject.get(subject);

			if (subjectCourses == null || subjectCourses.isEmpty()) {
				continue;
			}

			for (int t = 0; t < totalSlots; t++) {
				BoolVar used = model.newBoolVar("used_" + sanitize(subject) + "_t" + t);
				subjectUsedInSlot.put(new SubjectSlotKey(subject, t), used);

				List<BoolVar> vars = new ArrayList<>();
				for (CourseRef course : subjectCourses) {
					vars.add(y.get(new CourseSlotKey(course.globalIndex, t)));
				}

				// used == true <=> mindestens ein Kurs des Fachs ist in diesem Slot aktiv
				for (BoolVar var : vars) {
					// Any course present in the slot forces used to 1.
					model.addLessOrEqual(var, used);
				}
				// used can be 1 only when the sum is at least 1; together with the line above this
				// makes used an exact OR.
				model.addLessOrEqual(used, LinearExpr.sum(vars.toArray(new BoolVar[0])));
			}
		}

		return subjectUsedInSlot;
	}

	/**
	 * Ties every other course of the subject to the first one, slot by slot, so all its courses
	 * get identical slot sets. A subject with one course or none is skipped.
	 */
	protected void addSameSubjectHardParallelConstraints(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		if (request.getSameSubjectHardParallelSubjects() == null) {
			return;
		}

		for (String subject : request.getSameSubjectHardParallelSubjects()) {
			List<CourseRef> subjectCourses = coursesBySubject.get(subject);

			if (subjectCourses == null || subjectCourses.size() <= 1) {
				continue;
			}

			CourseRef firstCourse = subjectCourses.get(0);

			for (int i = 1; i < subjectCourses.size(); i++) {
				CourseRef otherCourse = subjectCourses.get(i);

				for (int t = 0; t < totalSlots; t++) {
					model.addEquality(
							y.get(new CourseSlotKey(firstCourse.globalIndex, t)),
							y.get(new CourseSlotKey(otherCourse.globalIndex, t))
					);
				}
			}
		}
	}

	/**
	 * For MUSS and MUSS_EXKLUSIV_PARALLEL groups, links every pair of group subjects through their
	 * subject-used indicators. The weekly hours of each subject decide the direction of the link.
	 */
	protected void addFachgruppenHardParallelConstraints(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<SubjectSlotKey, BoolVar> subjectUsedInSlot,
			int totalSlots
	) {
		if (request.getFachgruppen() == null) {
			return;
		}

		for (Fachgruppe group : request.getFachgruppen()) {
			if (group == null) {
				continue;
			}

			if (group.getParallelMode() != SubjectCourseParallelMode.MUSS
					&& group.getParallelMode() != SubjectCourseParallelMode.MUSS_EXKLUSIV_PARALLEL) {
				continue;
			}

			// This size check counts raw entries; the number of usable subjects is checked again
			// below.
			if (group.getSubjects() == null || group.getSubjects().size() < 2) {
				continue;
			}

			List<String> validSubjects = new ArrayList<>();

			for (String subject : group.getSubjects()) {
				if (subject == null || !coursesBySubject.containsKey(subject)) {
					continue;
				}
				validSubjects.add(subject);
			}

			if (validSubjects.size() < 2) {
				continue;
			}

			for (int i = 0; i < validSubjects.size(); i++) {
				String subjectA = validSubjects.get(i);
				int hoursA = request.getCourseHours().getOrDefault(subjectA, 1);

				for (int j = i + 1; j < validSubjects.size(); j++) {
					String subjectB = validSubjects.get(j);
					int hoursB = request.getCourseHours().getOrDefault(subjectB, 1);

					for (int t = 0; t < totalSlots; t++) {
						BoolVar usedA = subjectUsedInSlot.get(new SubjectSlotKey(subjectA, t));
						BoolVar usedB = subjectUsedInSlot.get(new SubjectSlotKey(subjectB, t));

						if (usedA == null || usedB == null) {
							continue;
						}

						// Equal hours make the used patterns identical; otherwise the subject with
						// fewer hours may only use slots the other one uses. Example: A with 2
						// hours and B with 3 gives usedA <= usedB in every slot, so A's slots lie
						// inside B's.
						if (hoursA == hoursB) {
							// Gleiche Wochenstunden: identische Slotpositionen.
							model.addEquality(usedA, usedB);
						} else if (hoursA < hoursB) {
							// Fach mit weniger Stunden nur in Slots, in denen das andere Fach liegt.
							model.addLessOrEqual(usedA, usedB);
						} else {
							model.addLessOrEqual(usedB, usedA);
						}
					}
				}
			}
		}
	}

	/**
	 * maxSlotVar is only bounded from below by each used slot index. Minimisation pushes it down
	 * to the highest used slot, so in a merely feasible solution it can be higher.
	 */
	protected IntVar createMaxSlotVar(
			CpModel model,
			List<CourseRef> courses,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		IntVar maxSlotVar = model.newIntVar(0, Math.max(0, totalSlots - 1), "maxSlot");

		for (int t = 0; t < totalSlots; t++) {
			BoolVar slotUsed = model.newBoolVar("slotUsed_" + t);

			List<BoolVar> slotVars = new ArrayList<>();
			for (CourseRef course : courses) {
				slotVars.add(y.get(new CourseSlotKey(course.globalIndex, t)));
			}

			// The two enforced constraints make slotUsed exactly equal to "some course is in slot
			// t".
			model.addGreaterThan(
					LinearExpr.sum(slotVars.toArray(new BoolVar[0])),
					0
			).onlyEnforceIf(slotUsed);

			model.addEquality(
					LinearExpr.sum(slotVars.toArray(new BoolVar[0])),
					0
			).onlyEnforceIf(slotUsed.not());

			// Example: courses in slots 0, 1 and 4 force maxSlot >= 4, so the best value is 4.
			model.addGreaterOrEqual(maxSlotVar, t).onlyEnforceIf(slotUsed);
		}

		return maxSlotVar;
	}

	/**
	 * Builds its own slot-used indicators, separate from those in createMaxSlotVar, and makes each
	 * slot's indicator at most the previous slot's.
	 */
	protected void addNoGapSlotConstraints(
			CpModel model,
			List<CourseRef> courses,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		BoolVar previousSlotUsed = null;

		for (int t = 0; t < totalSlots; t++) {
			BoolVar slotUsed = model.newBoolVar("slotUsedSym_" + t);

			List<BoolVar> slotVars = new ArrayList<>();
			for (CourseRef course : courses) {
				slotVars.add(y.get(new CourseSlotKey(course.globalIndex, t)));
			}

			model.addGreaterThan(
					LinearExpr.sum(slotVars.toArray(new BoolVar[0])),
					0
			).onlyEnforceIf(slotUsed);

			model.addEquality(
					LinearExpr.sum(slotVars.toArray(new BoolVar[0])),
					0
			).onlyEnforceIf(slotUsed.not());

			if (previousSlotUsed != null) {
				// Once a slot is empty, every later slot must be empty too; e.g. using slots 0, 1
				// and 3 fails, because slot 3 is used while slot 2 is not.
				model.addLessOrEqual(slotUsed, previousSlotUsed);
			}

			previousSlotUsed = slotUsed;
		}
	}

	/**
	 * Lets at most one course of each listed subject run per slot, so that subject's courses never
	 * overlap. Subjects with fewer than two courses are skipped.
	 */
	protected void addSameSubjectNotParallelConstraints(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		if (request.getSameSubjectNotParallelSubjects() == null) {
			return;
		}

		for (String subject : request.getSameSubjectNotParallelSubjects()) {
			List<CourseRef> subjectCourses = coursesBySubject.get(subject);

			if (subjectCourses == null || subjectCourses.size() <= 1) {
				continue;
			}

			for (int t = 0; t < totalSlots; t++) {
				List<BoolVar> vars = new ArrayList<>();

				for (CourseRef course : subjectCourses) {
					vars.add(y.get(new CourseSlotKey(course.globalIndex, t)));
				}

				model.addLessOrEqual(
						LinearExpr.sum(vars.toArray(new BoolVar[0])),
						1
				);
			}
		}
	}

	/**
	 * When a listed subject has any course in a slot, every course of every other subject is
	 * forced out of that slot. The subject's own courses may still share it.
	 */
	protected void addSameSubjectExclusiveAloneConstraints(
			CpModel model,
			SolverRequest request,
			List<CourseRef> courses,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<SubjectSlotKey, BoolVar> subjectUsedInSlot,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		if (request.getSameSubjectExclusiveAloneSubjects() == null) {
			return;
		}

		for (String subject : request.getSameSubjectExclusiveAloneSubjects()) {
			if (subject == null || !coursesBySubject.containsKey(subject)) {
				continue;
			}

			for (int t = 0; t < totalSlots; t++) {
				BoolVar used = subjectUsedInSlot.get(new SubjectSlotKey(subject, t));

				if (used == null) {
					continue;
				}

				for (CourseRef otherCourse : courses) {
					if (subject.equals(otherCourse.subject)) {
						continue;
					}

					BoolVar otherY = y.get(new CourseSlotKey(otherCourse.globalIndex, t));

					model.addEquality(otherY, 0).onlyEnforceIf(used);
				}
			}
		}
	}

	/**
	 * For MUSS_EXKLUSIV_PARALLEL groups: whenever any group subject is in a slot, only courses of
	 * group subjects may be there. The hard parallel link between the subjects comes from
	 * addFachgruppenHardParallelConstraints.
	 */
	protected void addFachgruppenExclusiveAloneConstraints(
			CpModel model,
			SolverRequest request,
			List<CourseRef> courses,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<SubjectSlotKey, BoolVar> subjectUsedInSlot,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		if (request.getFachgruppen() == null) {
			return;
		}

		for (Fachgruppe group : request.getFachgruppen()) {
			if (group == null) {
				continue;
			}

			if (group.getParallelMode() != SubjectCourseParallelMode.MUSS_EXKLUSIV_PARALLEL) {
				continue;
			}

			if (group.getSubjects() == null || group.getSubjects().size() < 1) {
				continue;
			}

			Set<String> groupSubjects = new LinkedHashSet<>();

			for (String subject : group.getSubjects()) {
				if (subject == null || !coursesBySubject.containsKey(subject)) {
					continue;
				}
				groupSubjects.add(subject.trim());
			}

			if (groupSubjects.isEmpty()) {
				continue;
			}

			for (int t = 0; t < totalSlots; t++) {
				List<BoolVar> groupUsedVars = new ArrayList<>();

				for (String subject : groupSubjects) {
					BoolVar used = subjectUsedInSlot.get(new SubjectSlotKey(subject, t));
					if (used != null) {
						groupUsedVars.add(used);
					}
				}

				if (groupUsedVars.isEmpty()) {
					continue;
				}

				// groupUsed is an exact OR over the subjects' used indicators, built with the same
				// two inequalities as in createSubjectUsedInSlotVars. The hash code only varies
				// the variable name.
				BoolVar groupUsed = model.newBoolVar(
						"exclusiveGroupUsed_t" + t + "_" + groupSubjects.hashCode()
				);

				for (BoolVar used : groupUsedVars) {
					model.addLessOrEqual(used, groupUsed);
				}

				model.addLessOrEqual(
						groupUsed,
						LinearExpr.sum(groupUsedVars.toArray(new BoolVar[0]))
				);

				for (CourseRef otherCourse : courses) {
					if (groupSubjects.contains(otherCourse.subject)) {
						continue;
					}

					BoolVar otherY = y.get(new CourseSlotKey(otherCourse.globalIndex, t));

					// Kurse außerhalb der Exklusivgruppe dürfen nicht in einem Slot stehen,
					// in dem irgendein Kurs dieser Gruppe stattfindet.
					model.addEquality(otherY, 0).onlyEnforceIf(groupUsed);
				}
			}
		}
	}

	/**
	 * For NICHT groups: in each slot at most all but one of the group subjects may be present, so
	 * the whole group never meets in one slot.
	 */
	protected void addFachgruppenNotParallelConstraints(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<SubjectSlotKey, BoolVar> subjectUsedInSlot,
			int totalSlots
	) {
		if (request.getFachgruppen() == null) {
			return;
		}

		for (Fachgruppe group : request.getFachgruppen()) {
			if (group == null) {
				continue;
			}

			if (group.getParallelMode() != SubjectCourseParallelMode.NICHT) {
				continue;
			}

			if (group.getSubjects() == null || group.getSubjects().size() < 2) {
				continue;
			}

			List<String> validSubjects = new ArrayList<>();

			for (String subject : group.getSubjects()) {
				if (subject == null || !coursesBySubject.containsKey(subject.trim())) {
					continue;
				}
				validSubjects.add(subject.trim());
			}

			if (validSubjects.size() < 2) {
				continue;
			}

			for (int t = 0; t < totalSlots; t++) {
				List<BoolVar> usedVars = new ArrayList<>();

				for (String subject : validSubjects) {
					BoolVar used = subjectUsedInSlot.get(new SubjectSlotKey(subject, t));
					if (used != null) {
						usedVars.add(used);
					}
				}

				// With two subjects this forbids them from sharing a slot. With three, any two may
				// still share a slot as long as the third is absent.
				if (usedVars.size() > 1) {
					model.addLessOrEqual(
							LinearExpr.sum(usedVars.toArray(new BoolVar[0])),
							usedVars.size() - 1L
					);
				}
			}
		}
	}

	/**
	 * For SOLL groups, creates one indicator per pair of group subjects, pair of their courses and
	 * slot, true when both courses are in that slot. Example: subjects with 2 and 3 courses over
	 * 10 slots give 2*3*10 = 60 indicators, and the score counts how many are true.
	 */
	protected List<BoolVar> createPreferredParallelTerms(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		List<BoolVar> terms = new ArrayList<>();

		if (request.getFachgruppen() == null) {
			return terms;
		}

		for (Fachgruppe group : request.getFachgruppen()) {
			if (group == null || group.getParallelMode() != SubjectCourseParallelMode.SOLL) {
				continue;
			}
			if (group.getSubjects() == null || group.getSubjects().size() < 2) {
				continue;
			}

			List<String> subjectsInGroup = group.getSubjects();
			for (int i = 0; i < subjectsInGroup.size(); i++) {
				String subjectA = subjectsInGroup.get(i);
				for (int j = i + 1; j < subjectsInGroup.size(); j++) {
					String subjectB = subjectsInGroup.get(j);
					// Pairs that involve a subject without courses add no terms; the group is not
					// filtered beforehand.
					if (!coursesBySubject.containsKey(subjectA) || !coursesBySubject.containsKey(subjectB)) {
						continue;
					}

					for (CourseRef courseA : coursesBySubject.get(subjectA)) {
						for (CourseRef courseB : coursesBySubject.get(subjectB)) {
							for (int t = 0; t < totalSlots; t++) {
								BoolVar z = model.newBoolVar(
										"preferred_"
												+ sanitize(courseA.courseId)
												+ "_"
												+ sanitize(courseB.courseId)
												+ "_t"
												+ t
								);

								addAndBoolConstraints(
										model,
										z,
										y.get(new CourseSlotKey(courseA.globalIndex, t)),
										y.get(new CourseSlotKey(courseB.globalIndex, t))
								);

								terms.add(z);
							}
						}
					}
				}
			}
		}

		return terms;
	}

	/**
	 * For each listed subject, counts the slots shared by each unordered pair of its courses; e.g.
	 * 3 courses give 3 pairs, and each pair adds one per shared slot.
	 */
	protected List<BoolVar> createSameSubjectParallelTerms(
			CpModel model,
			SolverRequest request,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		List<BoolVar> terms = new ArrayList<>();

		if (request.getSameSubjectSoftParallelSubjects() == null) {
			return terms;
		}

		for (String subject : request.getSameSubjectSoftParallelSubjects()) {
			List<CourseRef> subjectCourses = coursesBySubject.get(subject);

			if (subjectCourses == null || subjectCourses.size() <= 1) {
				continue;
			}

			for (int i = 0; i < subjectCourses.size(); i++) {
				CourseRef courseA = subjectCourses.get(i);

				for (int j = i + 1; j < subjectCourses.size(); j++) {
					CourseRef courseB = subjectCourses.get(j);

					for (int t = 0; t < totalSlots; t++) {
						BoolVar z = model.newBoolVar(
								"sameSubject_"
										+ sanitize(courseA.courseId)
										+ "_"
										+ sanitize(courseB.courseId)
										+ "_t"
										+ t
						);

						addAndBoolConstraints(
								model,
								z,
								y.get(new CourseSlotKey(courseA.globalIndex, t)),
								y.get(new CourseSlotKey(courseB.globalIndex, t))
						);

						terms.add(z);
					}
				}
			}
		}

		return terms;
	}

	/**
	 * For every course pair that shared a band in originalBands, counts how many slots the two
	 * courses share again. Only IDs present in courseById are used, and the returned list can be
	 * summed with createScoreVar like the standard lists.
	 */
	protected List<BoolVar> createOriginalSimilarityTerms(
			CpModel model,
			List<Band> originalBands,
			Map<String, CourseRef> courseById,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots
	) {
		List<BoolVar> terms = new ArrayList<>();

		Set<PairKey> originalPairs = collectOriginalCoursePairs(originalBands, courseById.keySet());

		for (PairKey pair : originalPairs) {
			CourseRef a = courseById.get(pair.a());
			CourseRef b = courseById.get(pair.b());

			if (a == null || b == null) {
				continue;
			}

			for (int t = 0; t < totalSlots; t++) {
				BoolVar z = model.newBoolVar(
						"sim_" + sanitize(pair.a()) + "_" + sanitize(pair.b()) + "_t" + t
				);

				addAndBoolConstraints(
						model,
						z,
						y.get(new CourseSlotKey(a.globalIndex, t)),
						y.get(new CourseSlotKey(b.globalIndex, t))
				);

				terms.add(z);
			}
		}

		return terms;
	}

	/**
	 * Collects each unordered pair of known course IDs that appear together in a band. IDs are
	 * trimmed, deduplicated within the band and sorted, so a pair always holds its smaller ID
	 * first and a pair seen in several bands is stored once.
	 */
	private Set<PairKey> collectOriginalCoursePairs(List<Band> originalBands, Set<String> validCourseIds) {
		Set<PairKey> pairs = new LinkedHashSet<>();

		if (originalBands == null) {
			return pairs;
		}

		for (Band band : originalBands) {
			// Bands with fewer than two identifiers cannot form a pair.
			if (band == null || band.getCourseIdentifiers().size() < 2) {
				continue;
			}

			List<String> courses = new ArrayList<>();
			for (String course : band.getCourseIdentifiers()) {
				if (course == null) {
					continue;
				}

				String clean = course.trim();
				if (validCourseIds.contains(clean)) {
					courses.add(clean);
				}
			}

			courses = new ArrayList<>(new LinkedHashSet<>(courses));
			// Example: a band with "C", "A", "B" yields (A,B), (A,C) and (B,C).
			Collections.sort(courses);

			for (int i = 0; i < courses.size(); i++) {
				for (int j = i + 1; j < courses.size(); j++) {
					pairs.add(new PairKey(courses.get(i), courses.get(j)));
				}
			}
		}

		return pairs;
	}

	/**
	 * Sums the indicators into one variable with domain 0..terms.size(). With no terms it returns
	 * a variable fixed at 0, so the objective can always reference a score.
	 */
	protected IntVar createScoreVar(CpModel model, String name, List<BoolVar> terms) {
		if (terms == null || terms.isEmpty()) {
			IntVar score = model.newIntVar(0, 0, name);
			model.addEquality(score, 0);
			return score;
		}

		IntVar score = model.newIntVar(0, terms.size(), name);
		model.addEquality(score, LinearExpr.sum(terms.toArray(new BoolVar[0])));
		return score;
	}

	/**
	 * Turns the solved assignment into bands: slots with identical sets of course IDs form one
	 * band, and its weekly hours are the number of such slots. Bands are numbered in the order of
	 * their first slot, and only slots 0..usedMaxSlot are scanned.
	 */
	protected void buildBands(
			SolverResult result,
			List<CourseRef> courses,
			Map<CourseSlotKey, BoolVar> y,
			CpSolver solver,
			int usedMaxSlot
	) {
		Map<String, List<Integer>> patternToSlots = new LinkedHashMap<>();

		for (int t = 0; t <= usedMaxSlot; t++) {
			List<String> coursesAtSlot = new ArrayList<>();

			for (CourseRef course : courses) {
				if (solver.booleanValue(y.get(new CourseSlotKey(course.globalIndex, t)))) {
					coursesAtSlot.add(course.courseId);
				}
			}

			// Empty slots create no band.
			if (coursesAtSlot.isEmpty()) {
				continue;
			}

			// Sorting makes the joined key independent of course order, so the same set in two
			// slots gives the same key. Example: slots 0 and 2 with D1 and M1, and slot 1 with E1,
			// give band 0 (D1, M1, 2 hours) and band 1 (E1, 1 hour).
			Collections.sort(coursesAtSlot);
			String key = String.join("|", coursesAtSlot);
			patternToSlots.computeIfAbsent(key, k -> new ArrayList<>()).add(t);
		}

		int bandIndex = 0;
		for (Map.Entry<String, List<Integer>> entry : patternToSlots.entrySet()) {
			var band = new de.elnenex.model.Band();
			band.setBandIndex(bandIndex++);
			band.setWeeklyHours(entry.getValue().size());

			if (!entry.getKey().isBlank()) {
				// The key is split back into IDs at the separator, and the IDs are added in
				// natural order.
				String[] parts = entry.getKey().split("\\|");
				List<String> coursesInBand = new ArrayList<>();
				Collections.addAll(coursesInBand, parts);
				coursesInBand.sort(Comparator.naturalOrder());
				for (String courseId : coursesInBand) {
					band.addCourse(courseId);
				}
			}

			result.getBands().add(band);
		}
	}

	/**
	 * Forces target to equal a AND b: the first two lines keep target false unless both are true,
	 * and a + b - target <= 1 forces it true when both are.
	 */
	protected void addAndBoolConstraints(CpModel model, BoolVar target, BoolVar a, BoolVar b) {
		model.addLessOrEqual(target, a);
		model.addLessOrEqual(target, b);
		model.addLessOrEqual(
				LinearExpr.newBuilder()
						.add(a)
						.add(b)
						.addTerm(target, -1)
						.build(),
				1
		);
	}

	/**
	 * Only shapes variable names. Each run of characters other than letters, digits and underscore
	 * becomes one underscore, and the result is lower-cased; e.g. "Ma-LK 1" becomes "ma_lk_1".
	 * Null gives "unknown".
	 */
	protected String sanitize(String value) {
		return value == null ? "unknown" : value.replaceAll("[^A-Za-z0-9_]+", "_").toLowerCase(Locale.ROOT);
	}

	/**
	 * Immutable description of one course. globalIndex is its position in the full course list and
	 * the first part of every CourseSlotKey.
	 */
	protected static class CourseRef {
		protected final String subject;
		protected final int courseIndexWithinSubject;
		protected final int globalIndex;
		protected final String courseId;

		protected CourseRef(String subject, int courseIndexWithinSubject, int globalIndex, String courseId) {
			this.subject = subject;
			this.courseIndexWithinSubject = courseIndexWithinSubject;
			this.globalIndex = globalIndex;
			this.courseId = courseId;
		}
	}

	/**
	 * Records give value equality, so a freshly built key finds the entry stored under the same
	 * course index and slot.
	 */
	protected record CourseSlotKey(int globalCourseIndex, int slot) {}

	protected record SubjectSlotKey(String subject, int slot) {}

	/**
	 * Course ID pair; collectOriginalCoursePairs stores the smaller ID as a, so equal pairs
	 * compare equal.
	 */
	protected record PairKey(String a, String b) {}

	/**
	 * Prints the request, the course numbering and the solved timetable to standard output; it is
	 * called only when the solver has a solution.
	 */
	private void printDebug(
			SolverRequest request,
			List<String> subjects,
			Map<String, List<CourseRef>> coursesBySubject,
			Map<CourseSlotKey, BoolVar> y,
			int totalSlots,
			CpSolver solver
	) {
		System.out.println();
		System.out.println("==================================================");
		System.out.println("===== DEBUG SOLVER VOLLST\u00c4NDIG ==================");
		System.out.println("==================================================");
		System.out.println();

		System.out.println("----- REQUEST -----");
		System.out.println("totalSlots = " + request.getTotalSlots());
		System.out.println("runConfig = " + request.getRunConfig());
		System.out.println("courseCounts = " + request.getCourseCounts());
		System.out.println("courseHours = " + request.getCourseHours());
		System.out.println("courseIdentifiersBySubject = " + request.getCourseIdentifiersBySubject());
		System.out.println("minStudents = " + request.getMinStudents());
		System.out.println("maxStudents = " + request.getMaxStudents());
		System.out.println("maxSizeDiff = " + request.getMaxSizeDiff());
		System.out.println("parallelLimit = " + request.getParallelLimit());
		System.out.println("minDoubleLessons = " + request.getMinDoubleLessons());
		System.out.println();

		System.out.println("----- PARALLEL-REGELN -----");
		System.out.println("sameSubjectHardParallelSubjects = " + request.getSameSubjectHardParallelSubjects());
		System.out.println("sameSubjectSoftParallelSubjects = " + request.getSameSubjectSoftParallelSubjects());
		System.out.println("sameSubjectNotParallelSubjects = " + request.getSameSubjectNotParallelSubjects());
		System.out.println("sameSubjectExclusiveAloneSubjects = " + request.getSameSubjectExclusiveAloneSubjects());
		System.out.println("forbiddenParallelSubjects = " + request.getForbiddenParallelSubjects());
		System.out.println("fachgruppen = " + request.getFachgruppen());
		System.out.println();

		System.out.println("----- SUBJECTS -----");
		System.out.println("subjects = " + subjects);
		System.out.println();

		System.out.println("----- KURSE NACH FACH -----");
		for (String subject : subjects) {
			List<CourseRef> subjectCourses = coursesBySubject.get(subject);
			System.out.println();
			System.out.println("Fach: " + subject);

			if (subjectCourses == null || subjectCourses.isEmpty()) {
				System.out.println("  keine Kurse");
				continue;
			}

			for (CourseRef course : subjectCourses) {
				System.out.println(
						"  Kurs: " + course.courseId
								+ " | subject=" + course.subject
								+ " | indexWithinSubject=" + course.courseIndexWithinSubject
								+ " | globalIndex=" + course.globalIndex
				);
			}
		}

		System.out.println();
		System.out.println("----- L\u00d6SUNG: KURS -> SLOTS -----");
		// Slots per course are collected in ascending order, and the double-lesson section below
		// reuses this map.
		Map<String, List<Integer>> slotsByCourse = new LinkedHashMap<>();

		for (String subject : subjects) {
			List<CourseRef> subjectCourses = coursesBySubject.get(subject);
			if (subjectCourses == null) {
				continue;
			}

			for (CourseRef course : subjectCourses) {
				List<Integer> slots = new ArrayList<>();

				for (int t = 0; t < totalSlots; t++) {
					BoolVar var = y.get(new CourseSlotKey(course.globalIndex, t));
					if (var != null && solver.booleanValue(var)) {
						slots.add(t);
					}
				}

				slotsByCourse.put(course.courseId, slots);

				System.out.println("  " + course.courseId + " -> " + slots);
			}
		}

		System.out.println();
		System.out.println("----- L\u00d6SUNG: SLOT -> KURSE -----");
		// Course IDs are sorted per slot; this map feeds the band-pattern and empty-slot sections.
		Map<Integer, List<String>> coursesBySlot = new LinkedHashMap<>();

		for (int t = 0; t < totalSlots; t++) {
			List<String> coursesAtSlot = new ArrayList<>();

			for (String subject : subjects) {
				List<CourseRef> subjectCourses = coursesBySubject.get(subject);
				if (subjectCourses == null) {
					continue;
				}

				for (CourseRef course : subjectCourses) {
					BoolVar var = y.get(new CourseSlotKey(course.globalIndex, t));
					if (var != null && solver.booleanValue(var)) {
						coursesAtSlot.add(course.courseId);
					}
				}
			}

			Collections.sort(coursesAtSlot);
			coursesBySlot.put(t, coursesAtSlot);

			System.out.println("  Slot " + t + " -> " + coursesAtSlot);
		}

		System.out.println();
		System.out.println("----- DOPPELSTUNDEN -----");

		// Prints the configured minimum next to two counts, so the double-lesson rule can be
		// checked by eye.
		for (String subject : subjects) {
			Integer min = request.getMinDoubleLessons() == null
					? null
					: request.getMinDoubleLessons().get(subject);

			System.out.println();
			System.out.println("Fach: " + subject + " | minDoubleLessons=" + min);

			List<CourseRef> subjectCourses = coursesBySubject.get(subject);
			if (subjectCourses == null || subjectCourses.isEmpty()) {
				System.out.println("  keine Kurse gefunden");
				continue;
			}

			for (CourseRef course : subjectCourses) {
				List<Integer> slots = slotsByCourse.getOrDefault(course.courseId, List.of());

				// Example with slots [2,3,4,7,8]: the first loop counts every adjacent pair, 2/3,
				// 3/4 and 7/8, giving 3. The second loop skips past the second slot of each pair
				// it finds, giving 2/3 and 7/8, so 2.
				int overlappingDoubleCount = 0;
				int nonOverlappingDoubleCount = 0;

				List<String> overlappingPairs = new ArrayList<>();
				List<String> nonOverlappingPairs = new ArrayList<>();

				// Jedes direkt benachbarte Slotpaar wird gezählt, auch überlappend (z. B. 8/9 und 9/10).
				for (int i = 0; i < slots.size() - 1; i++) {
					int a = slots.get(i);
					int b = slots.get(i + 1);

					if (b == a + 1) {
						overlappingDoubleCount++;
						overlappingPairs.add(a + "/" + b);
					}
				}

				// Nur nicht überlappende Doppelstunden zählen (z. B. 8/9 und 10/11).
				for (int i = 0; i < slots.size() - 1; i++) {
					int a = slots.get(i);
					int b = slots.get(i + 1);

					if (b == a + 1) {
						nonOverlappingDoubleCount++;
						nonOverlappingPairs.add(a + "/" + b);
						i++;
					}
				}

				System.out.println(
						"  Kurs " + course.courseId
								+ " slots=" + slots
								+ " doppel_\u00fcberlappend=" + overlappingDoubleCount
								+ " paare_\u00fcberlappend=" + overlappingPairs
								+ " doppel_nicht_\u00fcberlappend=" + nonOverlappingDoubleCount
								+ " paare_nicht_\u00fcberlappend=" + nonOverlappingPairs
				);
			}
		}

		System.out.println();
		// Lists, per subject, only the slots where it has at least one course, with the number of
		// its courses running there.
		System.out.println("----- PARALLELIT\u00c4T PRO FACH UND SLOT -----");

		for (String subject : subjects) {
			List<CourseRef> subjectCourses = coursesBySubject.get(subject);
			if (subjectCourses == null || subjectCourses.isEmpty()) {
				continue;
			}

			System.out.println();
			System.out.println("Fach: " + subject);

			for (int t = 0; t < totalSlots; t++) {
				List<String> active = new ArrayList<>();

				for (CourseRef course : subjectCourses) {
					BoolVar var = y.get(new CourseSlotKey(course.globalIndex, t));
					if (var != null && solver.booleanValue(var)) {
						active.add(course.courseId);
					}
				}

				if (!active.isEmpty()) {
					System.out.println("  Slot " + t + " -> " + active.size() + " parallel: " + active);
				}
			}
		}

		System.out.println();
		System.out.println("----- BAND-PATTERN AUS L\u00d6SUNG -----");

		// Groups slots by identical course sets in the same way as buildBands, but over all slots
		// rather than up to a highest slot, and prints the groups instead of creating bands.
		Map<String, List<Integer>> patternToSlots = new LinkedHashMap<>();
		for (int t = 0; t < totalSlots; t++) {
			List<String> coursesAtSlot = new ArrayList<>(coursesBySlot.getOrDefault(t, List.of()));
			if (coursesAtSlot.isEmpty()) {
				continue;
			}

			Collections.sort(coursesAtSlot);
			String pattern = String.join("|", coursesAtSlot);
			patternToSlots.computeIfAbsent(pattern, k -> new ArrayList<>()).add(t);
		}

		int debugBandIndex = 0;
		for (Map.Entry<String, List<Integer>> entry : patternToSlots.entrySet()) {
			System.out.println(
					"  Band " + debugBandIndex
							+ " | weeklyHours=" + entry.getValue().size()
							+ " | slots=" + entry.getValue()
							+ " | kurse=" + entry.getKey()
			);
			debugBandIndex++;
		}

		System.out.println();
		System.out.println("----- LEERE SLOTS -----");

		List<Integer> emptySlots = new ArrayList<>();
		// Slots with no course at all; when the no-gap rule is active they can only come at the
		// end.
		for (int t = 0; t < totalSlots; t++) {
			List<String> coursesAtSlot = coursesBySlot.getOrDefault(t, List.of());
			if (coursesAtSlot.isEmpty()) {
				emptySlots.add(t);
			}
		}

		System.out.println("emptySlots = " + emptySlots);
		System.out.println();
		System.out.println("==================================================");
		System.out.println("===== ENDE DEBUG SOLVER VOLLST\u00c4NDIG =============");
		System.out.println("==================================================");
		System.out.println();
	}
}
