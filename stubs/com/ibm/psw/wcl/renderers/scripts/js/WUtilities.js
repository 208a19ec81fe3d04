// Stand-in for the outside WCL component library's client script: only what the table set-up
// script written by DrHTMLTableRenderer calls.
var WUtilities = {
	resizeCallbacks: {},

	// Calls the function with the event whenever the window is resized; a later call under the
	// same name replaces the earlier function.
	addResizeCallback: function(name, callback) {
		WUtilities.resizeCallbacks[name] = callback;
	}
};

window.addEventListener("resize", function(event) {
	for (var name in WUtilities.resizeCallbacks) {
		WUtilities.resizeCallbacks[name](event);
	}
});
